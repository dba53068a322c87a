/*
 * Loads one Google Ad Manager native ad through AdLoader and renders it into an inflated
 * NativeAdView. initialize must run before load, and a load must succeed before createView,
 * because both use non-null assertions on the stored state. The listener field is read only when a
 * callback fires, so a listener set after load still gets the result.
 */
package ads.core.provider

import ads.base.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.ss.common.ads.AdsAgent

/** Native Ad Manager provider. */
class NativeAdProvider : AdsAgent {

    private var context: Context? = null
    private var adUnitId: String? = null
    private var nativeAd: NativeAd? = null
    private var listener: AdsAgent.AdsAgentListener? = null

    override fun initialize(c: Context, id: String) {
        context = c
        // In test mode the given id is ignored and a fixed unit id is used.
        adUnitId = if (AppConfig.isTestMode()) "/6499/example/native" else id
    }

    /**
     * A failure goes to onError with the SDK message. A success goes through onNativeAdLoaded,
     * which stores the ad and then calls onLoaded.
     */
    override fun load() {
        val loader = AdLoader.Builder(context!!, adUnitId!!)
            .forNativeAd { onNativeAdLoaded(it) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                    getListener()?.onError(this@NativeAdProvider, errorCode.message)
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
        loader.loadAd(AdManagerAdRequest.Builder().build())
    }

    private fun getListener(): AdsAgent.AdsAgentListener? = listener

    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
        getListener()?.onLoaded(this)
    }

    override fun bindView(view: View, pos: Int) {
    }

    /**
     * Inflates the layout against parent without attaching it. It binds the headline, icon, body,
     * call to action and media view to the stored ad, then registers the ad with setNativeAd.
     */
    override fun createView(
        context: Context,
        parent: ViewGroup?,
        id: Int,
        onImpression: () -> Unit
    ): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.native_ad_adsmanager, parent, false) as NativeAdView

        val nativeAd = nativeAd!!

        val headlineView = view.findViewById<TextView>(R.id.native_title)
        headlineView.text = nativeAd.headline
        view.headlineView = headlineView

        val imageView = view.findViewById<ImageView>(R.id.native_icon_image)
        // If the ad has no icon, the image stays empty and nothing fails.
        imageView.setImageDrawable(nativeAd.icon?.drawable)
        view.iconView = imageView

        val contentView = view.findViewById<TextView>(R.id.native_text)
        contentView.text = nativeAd.body
        view.bodyView = contentView

        val ctaView = view.findViewById<TextView>(R.id.native_cta)
        ctaView.text = nativeAd.callToAction
        view.callToActionView = ctaView

        val mediaView = view.findViewById<MediaView>(R.id.native_media)
        view.mediaView = mediaView

        view.setNativeAd(nativeAd)

        // onImpression fires as soon as the view is built, before it is attached or shown.
        onImpression.invoke()

        return view
    }

    /**
     * Does nothing when no ad was loaded.
     */
    override fun destroy() {
        nativeAd?.destroy()
    }

    override fun setListener(listener: AdsAgent.AdsAgentListener) {
        this.listener = listener
    }
}
