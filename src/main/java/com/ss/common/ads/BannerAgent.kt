/*
 * Declares a banner ad agent: initialize it with a context and token, load it, hear the outcome
 * through an optional BannerListener, then build its view and destroy it.
 */
package com.ss.common.ads

import android.content.Context
import android.view.View

interface BannerAgent {
    fun initialize(context: Context, token: String)
    fun load()
    fun setListener(bannerListener: BannerListener?)
    /**
     * May return null when no view can be built.
     */
    fun createView(context: Context, onDismissed: () -> Unit): View?
    fun destroy()

    interface BannerListener {
        fun onClosed(bannerAgent: BannerAgent)
        fun onLoaded(bannerAgent: BannerAgent)
        fun onError(bannerAgent: BannerAgent, message: String)
    }
}
