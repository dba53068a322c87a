package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.widget.TermuxWidget

/** A plugin showing the battery, memory and storage readout of the Termux banner. */
class MemoryPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, TermuxWidget())
