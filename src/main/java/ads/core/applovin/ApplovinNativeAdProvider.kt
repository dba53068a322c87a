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
import com.ss.common.ads.AdsAgent

/** AppLovin MAX native ad for the news feed / window ad. */
class ApplovinNativeAdProvider : AdsAgent {

    private var loader: MaxNativeAdLoader? = null
    private var adView: MaxNativeAdView? = null
    private var listener: AdsAgent.AdsAgentListener? = null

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
                listener?.onLoaded(this@ApplovinNativeAdProvider)
            }

            override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                log("error: ${error.message}")
                listener?.onError(this@ApplovinNativeAdProvider, error.message)
            }
        })
        loader.loadAd()
    }

    override fun bindView(adsView: View, layoutResource: Int) {}

    override fun createView(
        context: Context,
        parent: ViewGroup?,
        layoutResource: Int,
        onDismissed: () -> Unit
    ): View {
        val view = adView!!
        (view.parent as? ViewGroup)?.removeView(view)
        onDismissed.invoke()
        return view
    }

    override fun destroy() {
        loader?.destroy()
        adView = null
    }

    override fun setListener(agentListener: AdsAgent.AdsAgentListener) {
        listener = agentListener
    }

    private fun log(msg: String) = Logger.d("ApplovinNativeAd", msg)
}
