package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.widget.NetworkStatusWidget

/** A plugin showing the camo network status with its chart. */
class CamoPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, NetworkStatusWidget())
