package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.widget.SpinWidget

/** A plugin showing the spinning Jarvis host card. */
class TechPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, SpinWidget())
