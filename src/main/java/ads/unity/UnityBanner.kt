/*
 * Adapts a Unity Ads BannerView to the BannerAgent interface. initialize creates a fixed 320x50
 * banner for the placement id, load starts the request, and setListener passes load success and
 * failure on to the BannerListener. createView hands back that same BannerView, so initialize must
 * come first.
 */
package ads.unity

import android.app.Activity
import android.content.Context
import android.view.View
import com.ss.common.Logger
import com.ss.common.ads.BannerAgent
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

class UnityBanner : BannerAgent {

    private lateinit var bannerView: BannerView

    private fun log(s: String){
        Logger.d("UnityBanner", s)
    }

    override fun initialize(context: Context, id: String) {
        log("init: $id")
        // The cast requires an Activity; any other non-null Context throws ClassCastException
        // here.
        bannerView = BannerView(context as Activity?, id, UnityBannerSize(320, 50))
    }

    override fun load() {
        bannerView.load()
    }

    override fun setListener(listener: BannerAgent.BannerListener?) {

        // Each call replaces the BannerView's listener. Clicks and leaving the app are not
        // reported, and a missing error message is passed on as nil.
        bannerView.setListener(object : BannerView.IListener {
            override fun onBannerFailedToLoad(widgetView: BannerView?, errorInfo: BannerErrorInfo?) {
                val error = errorInfo?.errorMessage ?: "nil"
                log("failed: $error")
                listener?.onError(this@UnityBanner, error)
            }

            override fun onBannerClick(widgetView: BannerView?) {

            }

            override fun onBannerLeftApplication(widgetView: BannerView?) {

            }

            override fun onBannerLoaded(widgetView: BannerView?) {
                log("loaded")
                listener?.onLoaded(this@UnityBanner)
            }

        })
    }

    override fun createView(context: Context, onImpression: () -> Unit): View {
        return bannerView
    }

    override fun destroy() {
        bannerView.destroy()
    }
}
