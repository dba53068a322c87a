package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.console.RollingCodeWidget

/** A plugin showing rolling hacker code. */
class HackerPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, RollingCodeWidget())
