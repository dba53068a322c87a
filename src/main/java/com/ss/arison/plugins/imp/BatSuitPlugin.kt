package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.console.CodingBatmanWidget

/** A plugin showing the Batman suit coding console. */
class BatSuitPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, CodingBatmanWidget())
