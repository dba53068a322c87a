/*
 * Logs the ad result and then always reports the status given at construction, whether or not the
 * ad succeeded.
 */
package com.ss.berris.home

import com.ss.berris.ads.InterstitialHome
import indi.shinado.piping.bridge.IConfigBridge

internal class AdStatusFallbackCallback(
	private val home: Home,
	private val onResult: (IConfigBridge.Status) -> Unit,
	private val status: IConfigBridge.Status
) : Function1<InterstitialHome.AdResult, Unit> {
    override fun invoke(it: InterstitialHome.AdResult) {
        home.log("display ad -> $it")
        onResult(status)
    }
}
