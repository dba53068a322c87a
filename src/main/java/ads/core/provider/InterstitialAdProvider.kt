/*
 * Wraps a Google Ad Manager interstitial behind FullScreenAd. load only records the context and
 * unit id. The network request is sent by setListener, so setListener must come after load. A
 * loaded ad is held until showAd presents it once and clears it, so each load backs at most one
 * show, and isReady tells whether an ad is held.
 */
package ads.core.provider

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.ss.common.Logger
import com.ss.common.ads.FullScreenAd

/** Google Ad Manager interstitial. */
class InterstitialAdProvider : FullScreenAd {

    private var context: Context? = null
    private var adUnitId: String? = null
    private var interstitialAd: AdManagerInterstitialAd? = null

    override fun load(context: Context, adUnitId: String) {
        this.context = context
        this.adUnitId = adUnitId
        log("init: $adUnitId")
    }

    override fun isReady(): Boolean = interstitialAd != null

    /**
     * Each call starts a new request, and the context and adUnitId assertions throw if load has
     * not run first. A later success replaces any ad still held.
     */
    override fun setListener(listener: FullScreenAd.FullScreenAdListener?) {
        val adRequest = AdManagerAdRequest.Builder().build()
        AdManagerInterstitialAd.load(
            context!!,
            adUnitId!!,
            adRequest,
            object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    logMessage("error: ${loadAdError.message}")
                    listener?.onError(loadAdError.message)
                }

                // A successful load is reported through the listener's onShown, which receives
                // this provider.
                override fun onAdLoaded(ad: AdManagerInterstitialAd) {
                    logMessage("onAdLoaded")
                    setInterstitialAd(ad)
                    listener?.onShown(this@InterstitialAdProvider)
                }
            })
    }

    override fun destroy() {}

    override fun showAd(listener: FullScreenAd.FullScreenAdCallback?): Int {
        log("show")
        val ad = interstitialAd
        // With nothing loaded it returns notReady and never touches the listener.
        if (ad == null) return FullScreenAd.notReady

        // The callback is attached before show, so dismissal and impression reach this call's
        // listener.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                logMessage("closed")
                listener?.onDismissed()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                logMessage("impression")
                listener?.onImpression(this@InterstitialAdProvider)
            }
        }
        // The stored context must be an Activity, or this cast throws.
        ad.show(context as Activity)
        // Cleared right after show so the same ad is not shown twice. isReady stays false until
        // setListener loads another ad.
        interstitialAd = null
        return FullScreenAd.ok
    }

    private fun setInterstitialAd(ad: AdManagerInterstitialAd) {
        this.interstitialAd = ad
    }

    private fun log(msg: String) = Logger.d(TAG, msg)

    private fun logMessage(msg: String) = log(msg)

    private companion object {
        const val TAG = "AdsManagerInterstitialAd"
    }
}
