/*
 * Reacts to an apply status. APPLIED is passed straight on, while any other status shows a bottom
 * banner ad and reports through an ad callback. A per-key boolean preference decides whether a
 * displayed ad can turn into APPLIED.
 */
package com.ss.berris.home

import com.ss.berris.ads.AdPlacement
import app.analytics.RemoteConfigManager
import indi.shinado.piping.bridge.IConfigBridge

internal class StatusChangeHandler(
	private val onResult: (IConfigBridge.Status) -> Unit,
	private val home: Home,
	private val key: String
) : Function1<IConfigBridge.Status, Unit> {
    override fun invoke(it: IConfigBridge.Status) {
        if (it == IConfigBridge.Status.APPLIED) {
            onResult(IConfigBridge.Status.APPLIED)
        } else {
            // The preference name is RemoteConfigManager.REWARDS, an underscore, and the key.
            val grant = home.prefs.getBoolean(RemoteConfigManager.REWARDS + "_" + key)
            home.log("GET_REWARD_ON_ADS_DISPLAYED($key) == true")
            if (grant) {
                // AdDisplayedApplyCallback reports APPLIED if the ad succeeds and AD_NOT_DISPLAYED
                // otherwise.
                home.displayAd(
                    AdPlacement.Helper.getTypeBannerBottom(),
                    AdDisplayedApplyCallback(home, it, onResult)
                )
            } else {
                // Without the reward flag, the result is AD_NOT_DISPLAYED even if the ad shows.
                home.displayAd(
                    AdPlacement.Helper.getTypeBannerBottom(),
                    AdNotDisplayedCallback(onResult)
                )
            }
        }
    }
}
