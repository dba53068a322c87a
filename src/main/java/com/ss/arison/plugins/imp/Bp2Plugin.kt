package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.DrawableResources
import com.ss.arison.console.IronmanWidget

/** A plugin showing the Ironman console over the Black Panther background. */
class Bp2Plugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, IronmanWidget(32, DrawableResources.background_black_panther))
