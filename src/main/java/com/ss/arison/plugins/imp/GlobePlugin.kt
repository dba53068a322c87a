package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.console.GlobeWidget

/** A plugin showing the turning globe. */
class GlobePlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, GlobeWidget())
