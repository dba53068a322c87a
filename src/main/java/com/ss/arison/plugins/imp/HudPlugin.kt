package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.widget.HudWidget

/** A plugin showing the HUD (battery, wifi, bluetooth, memory rings). */
class HudPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, HudWidget())
