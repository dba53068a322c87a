/*
 * Runs a load-and-render cycle for a native ad behind BannerAgent and logs each step. initialize
 * stores the context and unit id, using a fixed id instead in test mode. load asks AdLoader for a
 * native ad, and onNativeAdLoaded keeps it and calls onLoaded. createView then binds the ad into a
 * NativeAdView. The calls must follow this order, because load and createView assert that the
 * stored values are non-null.
 */
package ads.core.provider

import ads.base.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.ss.berris.impl.AppConfig
import com.ss.common.Logger
import com.ss.common.ads.BannerAgent

/** Native banner via Google Ad Manager. */
class NativeBannerAdProvider : BannerAgent {

    private var context: Context? = null
    private var adUnitId: String? = null
    private var nativeAd: NativeAd? = null
    private var listener: BannerAgent.BannerListener? = null

    override fun initialize(c: Context, id: String) {
        context = c
        adUnitId = if (AppConfig.isTestMode()) "/6499/example/native" else id
        // Logs the id as passed, not the one used in its place in test mode.
        log("init: $id")
    }

    override fun load() {
        log("loadAd")
        // Each call sends a new request. A failure is logged and passed to onError with the SDK
        // message.
        val loader = AdLoader.Builder(context!!, adUnitId!!)
            .forNativeAd { onNativeAdLoaded(it) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                    logMessage("error: ${errorCode.message}")
                    getListener()?.onError(this@NativeBannerAdProvider, errorCode.message)
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
        loader.loadAd(AdManagerAdRequest.Builder().build())
    }

    /**
     * Passing null silences both load outcomes. The listener is read when a callback fires, so the
     * most recent one set receives the result.
     */
    override fun setListener(listener: BannerAgent.BannerListener?) {
        this.listener = listener
    }

    override fun createView(context: Context, onImpression: () -> Unit): View {
        log("display")

        // Inflated with a null parent, so the root's layout params are not applied and the caller
        // must size and attach the view.
        val adView = LayoutInflater.from(context)
            .inflate(R.layout.layout_nb_adsmanager, null) as NativeAdView

        // Throws if createView runs before a load has succeeded.
        val nativeAd = nativeAd!!

        val headlineView = adView.findViewById<TextView>(R.id.native_title)
        headlineView.text = nativeAd.headline
        adView.headlineView = headlineView

        val iconView = adView.findViewById<ImageView>(R.id.native_icon_image)
        iconView.setImageDrawable(nativeAd.icon?.drawable)
        adView.iconView = iconView

        val bodyView = adView.findViewById<TextView>(R.id.native_text)
        bodyView.text = nativeAd.body
        adView.bodyView = bodyView

        val ctaView = adView.findViewById<TextView>(R.id.native_cta)
        ctaView.text = nativeAd.callToAction
        adView.callToActionView = ctaView

        val mediaView = adView.findViewById<MediaView>(R.id.native_media)
        adView.mediaView = mediaView

        adView.setNativeAd(nativeAd)

        // Called right after binding, not on an SDK impression event.
        onImpression.invoke()

        return adView
    }

    override fun destroy() {
        nativeAd?.destroy()
    }

    private fun getListener(): BannerAgent.BannerListener? = listener

    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        log("loaded")
        this.nativeAd = nativeAd
        getListener()?.onLoaded(this)
    }

    private fun log(msg: String) = Logger.d(TAG, msg)

    private fun logMessage(msg: String) = log(msg)

    private companion object {
        const val TAG = "AdsManagerNativeBannerAd"
    }
}
