/*
 * Adapts a FullScreenAd? callback to a Boolean one, passing true when the ad is non-null and false
 * otherwise.
 */
package com.ss.berris.ads

import com.ss.common.ads.FullScreenAd

internal class NullCheckCallback(
    private val callback: (Boolean) -> Unit
) : (FullScreenAd?) -> Unit {
    private fun handleResult(ad: FullScreenAd?) {
        val isAvailable = ad != null
        callback(isAvailable)
    }

    override fun invoke(ad: FullScreenAd?) {
        handleResult(ad)
    }
}
