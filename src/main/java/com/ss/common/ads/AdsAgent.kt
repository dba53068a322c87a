package com.ss.common.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup

interface AdsAgent {
    fun initialize(context: Context, token: String)
    fun load()
    fun bindView(adsView: View, layoutResource: Int)
    fun createView(
        context: Context,
        parent: ViewGroup?,
        layoutResource: Int,
        onDismissed: () -> Unit
    ): View

    fun destroy()
    fun setListener(agentListener: AdsAgentListener)

    // A loaded ad is reported as onLoaded; listeners that took onDismissed for "loaded" hear it there.
    interface AdsAgentListener {
        // No-op by default. Overriding it also catches loads unless onLoaded is overridden too.
        fun onDismissed(agent: AdsAgent) {}
        // This is the only callback without a default, so every listener must implement it.
        fun onError(agent: AdsAgent, message: String)
        fun onLoaded(agent: AdsAgent) = onDismissed(agent)
    }
}
