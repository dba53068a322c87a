/*
 * Decides whether an interstitial of a placement type may show now. It never allows one in ad-free
 * builds, and otherwise requires a non-premium user, an enabled placement and enough minutes since
 * the last one of that type.
 */
package com.ss.berris.ads

import android.content.Context
import app.analytics.RemoteConfigManager
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.common.Logger

class InterstitialHelper {
    companion object {
        fun isAdAvailable(context: Context, bPref: AppPrefs, type: Int): Boolean {
            if (AppConfig.isAdFree()) {
                return false
            }

            val remote = RemoteConfigManager()
            var lastAd = bPref.getLastInterstitialTime(type)
            // With no splash interstitial recorded yet, the last one is treated as
            // resumeAdFreezeMinute minutes ago, so adLength below becomes that setting.
            if (lastAd == 0L && type == AdPlacement.getTypeSplash()) {
                lastAd = System.currentTimeMillis() -
                    remote.getInt(RemoteConfigManager.resumeAdFreezeMinute) * 60000L
            }

            // Whole minutes since the last ad, truncated; for example, 150000 ms gives 2.
            val adLength = (System.currentTimeMillis() - lastAd) / 60000L

            val adPeriod = AdPlacement.getAdIntSetting(type)

            val isPremium = bPref.isPremium()
            val isEnabled = AdPlacement.isAdEnabled(context, type)
            val b = (!isPremium
                && isEnabled && adLength >= adPeriod)
            Logger.d("Interstitial", ("ad available: isPremium[" + isPremium)
                    + "], type[" + type
                    + "], enabled[" + isEnabled
                    + "], length[" + adLength
                    + "], interval[" + adPeriod
                    + "] -> " + b)
            return b
        }
    }
}
