/*
 * Forwards analytics events to Analytics, prefixing names with TH5_ or pro_ plus the source.
 * logEvent passes its name unchanged, with an empty value by default.
 */
package com.ss.berris.store

import android.content.Context
import com.ss.berris.analytics.Analytics

object EventTracker {
    fun logTh5(context: Context, from: String, msg: String) {
        Analytics.logEvent(context, "TH5_$from", msg)
    }

    fun logClick(context: Context, from: String, value: String) {
        Analytics.logAction(context, "TH5_$from", "click", value)
    }

    fun logEvent(context: Context, event: String, value: String = "") {
        Analytics.logEvent(context, event, value)
    }

    fun logPro(context: Context, from: String, msg: String) {
        Analytics.logEvent(context, "pro_$from", msg)
    }
}
