package com.ss.berris.analytics

import android.content.Context

/** An analytics back end the Analytics facade reports to. */
interface AnalyticsTracker {
    /**
     * Analytics calls only the three log methods, never init or release.
     */
    fun init(context: Context)
    fun release(context: Context)
    fun logEvent(context: Context, event: String)
    fun logEventWithKeyValue(context: Context, event: String, key: String, value: String)
    fun logEventWithValue(context: Context, event: String, value: String)
}
