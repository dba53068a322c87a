package com.ss.arison.plugins.windows

import android.view.View
import com.ss.arison.R
import com.ss.arison.plugins.PluginWindow
import com.ss.arison.views.AutoTypeTextView

/** Frame style 2: shows as soon as it is laid out; its title is typed out before the content starts. */
open class LocationWindow : PluginWindow() {

    override fun getLayoutId(): Int = R.layout.layout_window_location

    override fun runWhenReady(action: () -> Unit) {
        view.post(action)
    }

    override fun showTitleThen(then: () -> Unit) {
        val title = titleView as AutoTypeTextView
        title.visibility = View.VISIBLE
        title.typeText(title.text.toString(), callback = then)
    }
}
