package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.DrawableResources

/** A plugin showing the P39 picture (placeholder art). */
class P39Plugin(context: Context, console: Console, container: ViewGroup?) :
    ImagePlugin(context, console, container, DrawableResources.plugin_p39)
