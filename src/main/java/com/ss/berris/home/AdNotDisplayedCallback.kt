/*
 * Reports AD_NOT_DISPLAYED to onResult for every interstitial ad result, SUCCEED included, so it
 * never yields APPLIED.
 */
package com.ss.berris.home

import com.ss.berris.ads.InterstitialHome
import indi.shinado.piping.bridge.IConfigBridge

internal class AdNotDisplayedCallback(
	private val onResult: (IConfigBridge.Status) -> Unit
) : Function1<InterstitialHome.AdResult, Unit> {
    override fun invoke(it: InterstitialHome.AdResult) {
        onResult(IConfigBridge.Status.AD_NOT_DISPLAYED)
    }
}
