package com.ss.arison.plugins.imp

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.console.ImageWidget

/** A plugin showing a picture (the Ironman and Batman images, the scanned body, the window images 1-15). */
open class ImagePlugin(context: Context, console: Console, container: ViewGroup?, drawable: Int) :
    WidgetPlugin(context, console, container, ImageWidget(drawable))
