package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.console.ClockWidget

/** A plugin showing the Ironman clock. */
class P41Plugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, ClockWidget())
