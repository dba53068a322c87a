package billing

import com.ss.common.ads.FullScreenAd

/** Runs [then] once the full-screen ad that was shown has been closed. */
internal class AdWatchedCallback(private val then: () -> Unit) : FullScreenAd.FullScreenAdCallback {
    override fun onLoaded(ad: FullScreenAd) {}
    override fun onFailed(ad: FullScreenAd) {}
    override fun onClosed() = then()
}
