package com.ss.arison.widget

import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.plugins.PluginWindow

abstract class PluginWidget : ArisWidget () {

    var plugin : PluginWindow? = null

    open fun getDescription () : String? {

        return null

    }

}
