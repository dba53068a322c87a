package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.widget.ConsoleIntroWidget

/** A plugin showing code typed out as in the console intro. */
class CodePlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, ConsoleIntroWidget())
