package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.widget.BatteryWidget2

/** A plugin showing the H2D device status (battery, wifi, bluetooth, clock, memory). */
class H2dPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, BatteryWidget2())
