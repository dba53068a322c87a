/*
 * Wraps one MaxAdView as a BannerAgent, in the order initialize, load, then createView. The loaded
 * flag is set by the SDK callback and cleared at each load, and it decides whether createView
 * hands out the view or null. Results and hides go to whichever BannerListener is set when the
 * callback fires, so setListener may come before or after load. After destroy, load does nothing.
 */
package ads.core.applovin

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.ss.common.Logger
import com.ss.common.ads.BannerAgent

/** Banner of the networks AppLovin MAX mediates (Audience Network), shown in the banner placeholder. */
class AnNativeBannerAdProvider : BannerAgent {

    private var adView: MaxAdView? = null
    private var loaded = false
    private var listener: BannerAgent.BannerListener? = null

    override fun initialize(context: Context, token: String) {
        log("init: $token")
        adView = MaxAdView(token, context)
    }

    override fun load() {
        val adView = adView ?: return
        // Cleared first so that createView returns null while a new request is pending.
        loaded = false
        adView.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                log("loaded")
                loaded = true
                listener?.onLoaded(this@AnNativeBannerAdProvider)
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                log("error: ${error.message}")
                listener?.onError(this@AnNativeBannerAdProvider, error.message)
            }

            override fun onAdDisplayed(ad: MaxAd) {}

            override fun onAdHidden(ad: MaxAd) {
                listener?.onClosed(this@AnNativeBannerAdProvider)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {}
        })
        adView.loadAd()
    }

    override fun setListener(bannerListener: BannerAgent.BannerListener?) {
        listener = bannerListener
    }

    override fun createView(context: Context, onDismissed: () -> Unit): View? {
        // Null until onAdLoaded has fired; the view is detached from any earlier parent so the
        // caller can add it again.
        val view = adView?.takeIf { loaded } ?: return null
        (view.parent as? ViewGroup)?.removeView(view)
        // onDismissed runs at once, before the view is returned, not when the banner is later
        // closed.
        onDismissed.invoke()
        return view
    }

    override fun destroy() {
        adView?.destroy()
        adView = null
    }

    private fun log(msg: String) = Logger.d("AnNativeBanner", msg)
}
