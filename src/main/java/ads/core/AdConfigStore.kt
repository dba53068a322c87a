/*
 * Keeps ad counters in a private SharedPreferences file: one global failure counter and a try
 * counter per id, each read and then rewritten through apply.
 */
package ads.core

import android.content.Context
import android.content.SharedPreferences

/**
 * Thin wrapper around SharedPreferences for ad-related counters.
 */
class AdConfigStore(context: Context) {

    private val prefs = context.getSharedPreferences("ads_config", Context.MODE_PRIVATE)

    fun getAdFailedCount(): Int = prefs.getInt(KEY_AD_FAILED, 0)

    fun incrementAdFailedCount() {
        prefs.edit().putInt(KEY_AD_FAILED, getAdFailedCount() + 1).apply()
    }

    fun resetAdFailedCount() {
        prefs.edit().putInt(KEY_AD_FAILED, 0).apply()
    }

    /**
     * Returns the value before incrementing, so the first call for an id yields 0 and stores 1,
     * and each id keeps its own key.
     */
    fun getAndIncrementTryCount(id: String): Int {
        val key = "_t_$id"
        val current = prefs.getInt(key, 0)
        prefs.edit().putInt(key, current + 1).apply()
        return current
    }

    companion object {
        private const val KEY_AD_FAILED = "adFailedCounting"
    }
}
