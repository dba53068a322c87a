package com.ss.berris.home

import android.content.Context
import com.ss.berris.analytics.Analytics

/**
 * Logs a message prefixed with "EDP_".
 */
object EdpLogger {
    /**
     * Example: msg "open" is sent as the event "EDP_open".
     */
    fun logEdp(context: Context, msg: String) {
        Analytics.logEvent(context, "EDP_$msg")
    }
}
