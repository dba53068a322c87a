package com.ss.arison.plugins.windows

import com.ss.arison.R
import com.ss.arison.plugins.PluginWindow

/** Frame style 3: opens from a line in its middle to its full height. */
open class ViewerWindow : PluginWindow() {

    override fun getLayoutId(): Int = R.layout.layout_window_viewer

    override fun runWhenReady(action: () -> Unit) {
        view.scaleY = 0f
        view.animate().scaleY(1f).setDuration(250).withEndAction(action).start()
    }
}
