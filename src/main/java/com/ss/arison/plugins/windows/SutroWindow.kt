package com.ss.arison.plugins.windows

import com.ss.arison.R
import com.ss.arison.plugins.PluginWindow

/** Frame style 0, the default: a thin white frame that fades in before the content shows. */
open class SutroWindow : PluginWindow() {

    override fun getLayoutId(): Int = R.layout.layout_window_sutro

    override fun runWhenReady(action: () -> Unit) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(300).withEndAction(action).start()
    }
}
