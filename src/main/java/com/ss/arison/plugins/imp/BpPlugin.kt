package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.DrawableResources
import com.ss.arison.console.BatmanStatsWidget

/** A plugin showing the Black Panther stats (Killmonger). */
class BpPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, BatmanStatsWidget(DrawableResources.background_black_panther, DrawableResources.profile_killmonger))
