/*
 * Adapts ApplovinNativeLoader to the AdsAgent feed interface: initialize, load and destroy pass
 * straight to the loader, and the load result goes to the listener that is current when the ad
 * answers.
 */
package ads.core.applovin

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ss.common.ads.AdsAgent

/** AppLovin MAX native ad for the news feed / window ad. */
class ApplovinNativeAdProvider : AdsAgent {

    private val loader = ApplovinNativeLoader("ApplovinNativeAd")
    private var listener: AdsAgent.AdsAgentListener? = null

    override fun initialize(context: Context, token: String) = loader.initialize(context, token)

    override fun load() = loader.load({ listener?.onLoaded(this) }) { listener?.onError(this, it) }

    override fun bindView(adsView: View, layoutResource: Int) {}

    override fun createView(
        context: Context,
        parent: ViewGroup?,
        layoutResource: Int,
        onDismissed: () -> Unit
    ): View {
        // Throws if no native ad has loaded yet, since takeView is null then; call only after
        // onLoaded.
        val view = loader.takeView()!!
        // onDismissed runs immediately, as the view is handed over.
        onDismissed.invoke()
        return view
    }

    override fun destroy() {
        loader.destroy()
    }

    override fun setListener(agentListener: AdsAgent.AdsAgentListener) {
        listener = agentListener
    }
}
