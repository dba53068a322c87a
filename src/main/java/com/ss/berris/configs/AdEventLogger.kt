/*
 * Forwards every ad message to analytics under one fixed event name.
 */
package com.ss.berris.configs

import android.content.Context
import com.ss.berris.analytics.Analytics

object AdEventLogger {
    fun logAdEvent(context: Context, msg: String) {
        Analytics.logEvent(context, "Ad4", msg)
    }
}
