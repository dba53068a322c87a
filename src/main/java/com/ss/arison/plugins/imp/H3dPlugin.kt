package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.DrawableResources

/** A plugin showing the H3D picture (placeholder art). */
class H3dPlugin(context: Context, console: Console, container: ViewGroup?) :
    ImagePlugin(context, console, container, DrawableResources.plugin_h3d)
