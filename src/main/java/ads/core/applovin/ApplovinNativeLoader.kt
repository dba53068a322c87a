/*
 * Holds one MaxNativeAdLoader and the last native ad view it produced, for the feed and banner
 * native providers. initialize creates the loader, load sets the listener and requests an ad, and
 * the view from a successful load stays in adView until destroy clears it.
 */
package ads.core.applovin

import android.content.Context
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.ss.common.Logger

/** Loads one AppLovin MAX native ad for the providers of this package. */
class ApplovinNativeLoader(private val tag: String) {

    private var loader: MaxNativeAdLoader? = null
    private var adView: MaxNativeAdView? = null

    fun initialize(context: Context, token: String) {
        log("init: $token")
        loader = MaxNativeAdLoader(token, context)
    }

    fun load(onLoaded: () -> Unit, onFailed: (message: String) -> Unit) {
        // Without initialize there is no loader, and neither callback ever runs.
        val loader = loader ?: return
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView, ad: MaxAd) {
                log("loaded")
                // Replaces any earlier view; takeView does not clear it, so repeated calls return
                // the same view.
                adView = view
                onLoaded()
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                log("error: ${error.message}")
                onFailed(error.message)
            }
        })
        loader.loadAd()
    }

    /** the loaded ad's view, out of the parent it was shown in */
    fun takeView(): MaxNativeAdView? = adView?.also { (it.parent as? ViewGroup)?.removeView(it) }

    fun destroy() {
        loader?.destroy()
        adView = null
    }

    private fun log(msg: String) = Logger.d(tag, msg)
}
