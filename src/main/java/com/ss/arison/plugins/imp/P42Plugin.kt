package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.DrawableResources
import com.ss.arison.console.HudWidget

/** A plugin showing the HUD console. */
class P42Plugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, HudWidget(DrawableResources.background_hud_1))
