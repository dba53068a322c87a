package com.ss.arison.plugins.imp.terminal2

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.console.TerminalWidget
import com.ss.arison.plugins.imp.WidgetPlugin

/** A plugin showing the terminal table (battery, memory, storage, network rows). */
class TerminalPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, TerminalWidget())
