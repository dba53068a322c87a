/*
 * Converts an interstitial ad result into a config status: SUCCEED reports APPLIED to onResult and
 * any other result reports AD_NOT_DISPLAYED. The log line shows the status it was built with, not
 * the ad result.
 */
package com.ss.berris.home

import com.ss.berris.ads.InterstitialHome
import indi.shinado.piping.bridge.IConfigBridge

internal class AdDisplayedApplyCallback(
	private val home: Home,
	private val status: IConfigBridge.Status,
	private val onResult: (IConfigBridge.Status) -> Unit
) : Function1<InterstitialHome.AdResult, Unit> {
    override fun invoke(it: InterstitialHome.AdResult) {
        home.log("display ad -> $status")
        if (it == InterstitialHome.AdResult.SUCCEED) {
            onResult(IConfigBridge.Status.APPLIED)
        } else {
            onResult(IConfigBridge.Status.AD_NOT_DISPLAYED)
        }
    }
}
