package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.console.MatrixWidget

/** A plugin showing the falling matrix code. */
class MatrixPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, MatrixWidget())
