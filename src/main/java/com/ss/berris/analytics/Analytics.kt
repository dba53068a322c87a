/*
 * Every public call ends in send, which always writes the event and its non-null values, joined by
 * " | ", to the log and, only when a context is given, also to each loaded tracker. The public
 * methods turn a null key or value into the text "null" before calling send, so their values never
 * reach send as null. The number of non-null values picks the tracker method.
 */
package com.ss.berris.analytics

import android.app.Activity
import android.content.Context
import com.ss.common.Logger

/**
 * The one analytics facade: every event goes to the log and to the trackers plugged in (the Firebase tracker,
 * found by name as the ad agents are, when it is in the build).
 */
object Analytics {

    private const val TAG = "Analytics"
    private val trackerClasses = listOf("app.analytics.FirebaseTracker")

    /**
     * Built on first use, from the first send that has a context. A class that cannot be found,
     * created or cast is dropped, so the list may be empty and events then only reach the log.
     */
    private val trackers: List<AnalyticsTracker> by lazy {
        trackerClasses.mapNotNull {
            try {
                Class.forName(it).newInstance() as AnalyticsTracker
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun send(context: Context?, event: String, value: String? = null, value2: String? = null) {
        Logger.d(TAG, listOfNotNull(event, value, value2).joinToString(" | "))
        if (context == null) return
        trackers.forEach {
            // One value goes to logEventWithValue and two to logEventWithKeyValue. For example,
            // logAction(ctx, "open", null, "x") becomes send(ctx, "open", "null", "x") and goes to
            // logEventWithKeyValue.
            when {
                value == null -> it.logEvent(context, event)
                value2 == null -> it.logEventWithValue(context, event, value)
                else -> it.logEventWithKeyValue(context, event, value, value2)
            }
        }
    }

    @JvmStatic fun logEvent(context: Context?, event: String) = send(context, event)
    /**
     * A null value becomes "null" rather than being dropped, so this overload always reaches
     * logEventWithValue and never the single-name logEvent.
     */
    @JvmStatic fun logEvent(context: Context?, event: String, value: String?) = send(context, event, value ?: "null")
    @JvmStatic
    fun logEvent(context: Context?, event: String, key: String?, value: String?) =
        send(context, event, key ?: "null", value ?: "null")

    /** the tracking.Analytics form of a two-part event */
    @JvmStatic fun log(context: Context?, event: String, value: String?) = logEvent(context, event, value)

    @JvmStatic fun logAction(context: Context?, action: String) = send(context, "action", action)
    @JvmStatic
    fun logAction(context: Context?, action: String, key: String?, value: String?) =
        send(context, action, key ?: "null", value ?: "null")

    @JvmStatic
    fun logDetailedEvent(context: Context?, category: String, key: String?, value: String?) =
        send(context, category, key ?: "null", value ?: "null")

    @JvmStatic fun report(context: Context?, msg: String?) = send(context, "report", msg ?: "null")
    /**
     * The key is glued onto the event name, not passed as a key. For example, report(c, "err",
     * "42", "boom") sends event "err42" with value "boom" to logEventWithValue.
     */
    @JvmStatic
    fun report(context: Context?, event: String, key: String?, value: String?) =
        send(context, event + (key ?: ""), value ?: "null")

    /** a user property */
    @JvmStatic fun putString(context: Context?, key: String, value: String?) = send(context, "property_$key", value ?: "null")

    @JvmStatic fun track(context: Context?, event: String, value: String?) = logEvent(context, event, value)
    @JvmStatic fun trackEvent(context: Context?, event: String) = send(context, event)
    @JvmStatic fun trackTag(context: Context?, tag: String) = send(context, "tag", tag)
    @JvmStatic fun trackClick(context: Context?, target: String, value: String?) = send(context, "click_$target", value ?: "null")

    /**
     * Pause and resume only reach the log, never the trackers.
     */
    @JvmStatic fun onPause(activity: Activity) = Logger.d(TAG, "pause ${activity.javaClass.simpleName}")
    @JvmStatic fun onResume(activity: Activity) = Logger.d(TAG, "resume ${activity.javaClass.simpleName}")
}
