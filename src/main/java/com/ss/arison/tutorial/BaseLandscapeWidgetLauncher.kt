package com.ss.arison.tutorial

import android.view.ViewGroup
import com.ss.arison.R
import com.ss.arison.a3is.BaseDockLauncher
import com.ss.arison.console.landscape.LandscapeConsoleWidget

abstract class BaseLandscapeWidgetLauncher : BaseDockLauncher() {
    private val widget3 = LandscapeConsoleWidget()

    private fun attachWidget(then: () -> Unit) {
        val holder = findViewById<ViewGroup>(R.id.land_widget_holder)
        if (holder != null){
            widget3.onCreate(that, this)

            val v = widget3.getView(holder)
            holder.removeAllViews()
            holder.addView(v)

            widget3.setTextColor(themeTextColor)
            widget3.enter(then, true)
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
