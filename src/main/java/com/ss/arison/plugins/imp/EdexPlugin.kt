package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.widget.NetworkStatusWidget2

/** A plugin showing the eDEX network status. */
class EdexPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, NetworkStatusWidget2())
