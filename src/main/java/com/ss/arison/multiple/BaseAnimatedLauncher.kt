/*
 * Picks a startup path: either the subclass's startAnimation runs and then calls
 * onAllAnimationFinished, or a loading view with a LoadingIndicator is shown until onAppsLoaded
 * hides it.
 */
package com.ss.arison.multiple

import android.graphics.Color
import com.ss.arison.ViewIds
import com.ss.arison.a3is.BaseSearchBarLauncher
import com.ss.arison.views.LoadingIndicator

abstract class BaseAnimatedLauncher : BaseSearchBarLauncher() {

    private var loadingAnimation: LoadingIndicator? = null

    override fun doCreate(): Boolean {
        val widget = null
        log("ANIMM widget $widget")

        if (isShouldAnimate()) {

            log("ANIMM start animate")

            startAnimation {
                log("ANIMM super good to go")
                onAllAnimationFinished()
            }
        } else {

            log("ANIMM start w/o animate")

            showLoadingView()

            // Kept in a field so onAppsLoaded can hide it. On the animated path it stays null, so
            // that hide call does nothing.
            loadingAnimation = LoadingIndicator(findViewById(ViewIds.loading_view), getLoadingColor()).apply { show() }
        }

        return true
    }

    open fun getLoadingColor() = Color.parseColor("#b2de03")

    abstract fun showLoadingView()

    override fun onAppsLoaded() {
        super.onAppsLoaded()
        loadingAnimation?.hide()
    }

    abstract fun startAnimation(then: () -> Unit)


}
