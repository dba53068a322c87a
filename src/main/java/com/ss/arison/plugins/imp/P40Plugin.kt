package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.DrawableResources
import com.ss.arison.console.IronmanWidget

/** A plugin showing the Ironman console with its tracking view. */
class P40Plugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, IronmanWidget(40, DrawableResources.background_ironman_1, tracking = true))
