/*
 * Sends analytics events to Firebase, each with an empty parameter bundle; the key and value
 * variants fold their arguments into the event name and go through logEvent.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.ss.berris.impl.AppConfig
import com.ss.berris.analytics.AnalyticsTracker
import com.ss.common.Logger

class FirebaseTracker : AnalyticsTracker {
    override fun release(context: Context) {
    }

    override fun init(context: Context) {
    }

    override fun logEvent(context: Context, event: String) {
        // Any exception is printed and swallowed here rather than passed to the caller.
        try {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            firebaseAnalytics.logEvent(event, Bundle())
            if (AppConfig.isVerbose())
                Logger.d("FireAnalysis", event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun logEventWithKeyValue(context: Context, event: String, key: String, value: String) {
        // Event open, key tab and value 2 are sent as the single event name open_tab_2.
        logEvent(context, "${event}_${key}_$value")
    }

    override fun logEventWithValue(context: Context, event: String, value: String) {
        logEvent(context, "${event}_$value")
    }
}
