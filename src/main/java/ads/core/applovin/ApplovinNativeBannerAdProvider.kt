/*
 * Adapts ApplovinNativeLoader to the BannerAgent interface, passing initialize, load and destroy
 * to it and reporting load results to the current BannerListener.
 */
package ads.core.applovin

import android.content.Context
import android.view.View
import com.ss.common.ads.BannerAgent

/** AppLovin MAX native ad shown in the banner placeholder. */
class ApplovinNativeBannerAdProvider : BannerAgent {

    private val loader = ApplovinNativeLoader("ApplovinNativeBanner")
    private var listener: BannerAgent.BannerListener? = null

    override fun initialize(context: Context, token: String) = loader.initialize(context, token)

    override fun load() = loader.load({ listener?.onLoaded(this) }) { listener?.onError(this, it) }

    override fun setListener(bannerListener: BannerAgent.BannerListener?) {
        listener = bannerListener
    }

    override fun createView(context: Context, onDismissed: () -> Unit): View? {
        // Null until a native ad has loaded, so the host may ask before onLoaded; onDismissed runs
        // only when a view is returned.
        val view = loader.takeView() ?: return null
        onDismissed.invoke()
        return view
    }

    override fun destroy() {
        loader.destroy()
    }
}
