/*
 * Places a landscape console widget into the land_widget_holder view, when the layout has one,
 * before the start animation and loading view run. The widget's enter animation finishes before
 * the caller's continuation runs; without a holder, the continuation runs immediately.
 */
package com.ss.arison.tutorial

import android.view.ViewGroup
import com.ss.arison.R
import com.ss.arison.a3is.BaseDockLauncher
import com.ss.arison.console.landscape.LandscapeConsoleWidget

abstract class BaseLandscapeWidgetLauncher : BaseDockLauncher() {
    private val landscapeWidget = LandscapeConsoleWidget()

    /**
     * Each call recreates the widget view and replaces the holder's children, so repeated calls
     * don't stack views.
     */
    private fun attachWidget(then: () -> Unit) {
        val holder = findViewById<ViewGroup>(R.id.land_widget_holder)
        if (holder != null){
            landscapeWidget.onCreate(that, this)

            val v = landscapeWidget.getView(holder)
            holder.removeAllViews()
            holder.addView(v)

            landscapeWidget.setTextColor(themeTextColor)
            landscapeWidget.enter(then, true)
        }else{
            then()
        }
    }

    override fun startAnimation(then: () -> Unit) {
        attachWidget {
            super.startAnimation(then)
        }
    }

    override fun showLoadingView() {
        super.showLoadingView()
        attachWidget {

        }
    }
}
