package com.ss.common.terminal

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/** The window looks of BaseTerminalActivity's theme flags. */
object ThemeHelper {

    /** no status bar */
    @JvmStatic
    fun applyFullscreen(activity: Activity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /** the page runs under a transparent status bar, without a bar of its own */
    @JvmStatic
    fun applyToolbarless(activity: Activity) {
        ActivityHelper.setup(activity)
        activity.window.decorView.setBackgroundColor(Color.TRANSPARENT)
        activity.window.decorView.systemUiVisibility =
            activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
