package com.ss.arison.plugins.windows

import com.ss.arison.R
import com.ss.arison.plugins.PluginWindow

/** Frame style 4: a green map frame, shown as soon as it is laid out. */
class MapWindow : PluginWindow() {

    override fun getLayoutId(): Int = R.layout.layout_window_map

    override fun runWhenReady(action: () -> Unit) {
        view.post(action)
    }
}
