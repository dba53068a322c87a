package ads.core.applovin

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.ss.common.Logger
import com.ss.common.ads.BannerAgent

/** AppLovin MAX native ad shown in the banner placeholder. */
class ApplovinNativeBannerAdProvider : BannerAgent {

    private var loader: MaxNativeAdLoader? = null
    private var adView: MaxNativeAdView? = null
    private var listener: BannerAgent.BannerListener? = null

    override fun initialize(context: Context, token: String) {
        log("init: $token")
        loader = MaxNativeAdLoader(token, context)
    }

    override fun load() {
        val loader = loader ?: return
        loader.setNativeAdListener(object : MaxNativeAdListener() {
            override fun onNativeAdLoaded(view: MaxNativeAdView, ad: MaxAd) {
                log("loaded")
                adView = view
                listener?.onLoaded(this@ApplovinNativeBannerAdProvider)
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                log("error: ${error.message}")
                listener?.onError(this@ApplovinNativeBannerAdProvider, error.message)
            }
        })
        loader.loadAd()
    }

    override fun setListener(bannerListener: BannerAgent.BannerListener?) {
        listener = bannerListener
    }

    override fun createView(context: Context, onDismissed: () -> Unit): View? {
        val view = adView ?: return null
        (view.parent as? ViewGroup)?.removeView(view)
        onDismissed.invoke()
        return view
    }

    override fun destroy() {
        loader?.destroy()
        adView = null
    }

    private fun log(msg: String) = Logger.d("ApplovinNativeBanner", msg)
}
