/*
 * Exposes a fixed key and passes each store call to Analytics.logEvent, with that key as the
 * event.
 */
package app.settings

import android.content.Context
import com.ss.berris.analytics.Analytics

class SettingsStore {

    companion object {
        private val storageKey = "X2A"

        fun getKey(): String = storageKey

        fun store(context: Context, key: String, value: String) {
            Analytics.logEvent(context, getKey(), key, value)
        }
    }
}
