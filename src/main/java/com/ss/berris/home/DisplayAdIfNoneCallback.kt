/*
 * Shows a bottom banner ad under the given key only when the status is NONE. Any other status does
 * nothing.
 */
package com.ss.berris.home

import com.ss.berris.ads.AdPlacement
import indi.shinado.piping.bridge.IConfigBridge

internal class DisplayAdIfNoneCallback(
	private val home: Home,
	private val key: String
) : Function1<IConfigBridge.Status, Unit> {
    override fun invoke(it: IConfigBridge.Status) {
        if (it == IConfigBridge.Status.NONE) {
            home.log("displayAd8")
            home.displayAd(AdPlacement.Helper.getTypeBannerBottom(), key, false)
        }
    }
}
