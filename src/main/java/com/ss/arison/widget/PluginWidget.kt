/*
 * Adds to ArisWidget a nullable PluginWindow slot with a getter and setter, plus a description
 * that subclasses may override and that defaults to null.
 */
package com.ss.arison.widget

import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.plugins.PluginWindow

abstract class PluginWidget : ArisWidget () {

    private var plugin : PluginWindow? = null

    fun getPlugin() : PluginWindow? = plugin

    fun setPlugin(plugin : PluginWindow?) {
        this.plugin = plugin
    }

    open fun getDescription () : String? {

        return null

    }

}
