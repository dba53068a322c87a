/*
 * A plugin whose view is a RadarView, kept so later calls can reach it. The value given to
 * setPosition is also passed to the radar as its colour, and onStart starts the sweep. Both do
 * nothing until createView has run.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.plugins.PluginBase
import com.ss.views.RadarView

/** A radar sweeping in the slot's colour once the window has opened. */
class RadarPlugin(context: Context, console: Console, container: ViewGroup?) : PluginBase(context, console, container) {

    private var radar: RadarView? = null

    override fun createView(viewGroup: ViewGroup): View = RadarView(getContext(), null).also { radar = it }

    override fun setPosition(value: Int) {
        super.setPosition(value)
        radar?.setColor(value)
    }

    override fun onStart() {
        radar?.start()
    }
}
