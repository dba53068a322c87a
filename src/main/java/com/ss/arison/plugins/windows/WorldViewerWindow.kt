package com.ss.arison.plugins.windows

import android.graphics.drawable.GradientDrawable
import com.ss.arison.R

/** Frame style 5: the viewer's opening; its frame follows the theme's colours (stroke in the second one). */
class WorldViewerWindow : ViewerWindow() {

    override fun getLayoutId(): Int = R.layout.layout_window_world_viewer

    override fun onLayoutChanged(widthSpec: Int, heightSpec: Int) {
        val frame = GradientDrawable()
        frame.setStroke((view.resources.displayMetrics.density).toInt(), heightSpec)
        view.background = frame
    }
}
