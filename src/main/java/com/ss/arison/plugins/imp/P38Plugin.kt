package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.widget.BatteryWidget

/** A plugin showing the host card (Dolores) with her battery chart. */
class P38Plugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, BatteryWidget())
