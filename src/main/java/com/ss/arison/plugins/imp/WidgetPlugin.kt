package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.plugins.PluginBase

/**
 * A plugin that shows one of the console or banner widgets in its window: the widget's view is the content,
 * it enters when the window has opened, takes the slot's colour and typeface, and pauses and ends with the plugin.
 */
open class WidgetPlugin(
    context: Context,
    console: Console,
    container: ViewGroup?,
    private val widget: ArisWidget
) : PluginBase(context, console, container) {

    override fun createView(viewGroup: ViewGroup): View {
        widget.onCreate(getContext(), console)
        return widget.getView(viewGroup)
    }

    override fun onStart() {
        widget.enter({}, true)
    }

    override fun setPosition(value: Int) {
        super.setPosition(value)
        widget.setTextColor(value)
    }

    override fun setTypeface(typeface: Typeface) {
        super.setTypeface(typeface)
        widget.setTypeface(typeface)
    }

    override fun onPause() {
        super.onPause()
        widget.onPause()
    }

    override fun onResume() {
        super.onResume()
        widget.onResume()
    }

    override fun destroy() {
        super.destroy()
        widget.onDestroy()
    }
}
