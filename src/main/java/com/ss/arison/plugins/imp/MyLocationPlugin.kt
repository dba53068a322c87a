package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.DrawableResources
import com.ss.arison.console.MyLocationWidget

/** A plugin showing the user's place on the world map. */
class MyLocationPlugin(context: Context, console: Console, container: ViewGroup?) :
    WidgetPlugin(context, console, container, MyLocationWidget(DrawableResources.world_map))
