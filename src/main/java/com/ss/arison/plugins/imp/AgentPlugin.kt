package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.DrawableResources
import com.ss.arison.console.BatmanStatsWidget

/** A plugin showing the agent stats of the Batman suit (Bane). */
class AgentPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, BatmanStatsWidget(DrawableResources.batman_suite_widget2, DrawableResources.profile_bane))
