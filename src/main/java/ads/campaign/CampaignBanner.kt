/*
 * Wraps a campaign display as a banner agent. initialize resolves the campaign id and builds a
 * full-width, wrap-height FrameLayout. load asks the hosting context to fill that layout, and the
 * bridge's results are passed on to whichever BannerListener is set. initialize must run before
 * load or createView, since both read its lateinit fields.
 */
package ads.campaign

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.analytics.RemoteConfigManager
import com.ss.common.Logger
import com.ss.common.ads.BannerAgent
import com.ss.common.ads.BannerAgent.BannerListener
import indi.shinado.piping.bridge.ICampaign
import indi.shinado.piping.bridge.ICampaignBridge

class CampaignBanner : BannerAgent, ICampaign {
    private lateinit var campaignId: String
    private lateinit var layout: FrameLayout

    private lateinit var context: Context
    private var listener: BannerListener? = null

    override fun initialize(context: Context, id: String) {
        this.context = context

        // Placeholder ids are resolved to the configured campaign ids
        campaignId = when (id) {
            "campaign_banner" -> RemoteConfigManager.getCampaignBanner4()
            "campaign_banner_h_cpm" -> RemoteConfigManager.getCampaignBannerHCpm4()
            else -> id
        }
        Logger.d("CampaignHelper", "init: $campaignId")
        layout = FrameLayout(context)
        layout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Does nothing, and reports nothing to the listener, when the context given to initialize is
     * not an ICampaignBridge. Each lambda reads the listener when it fires, so a listener set
     * after load still gets the result.
     */
    override fun load() {
        (context as? ICampaignBridge)?.displayCampaign(
            layout,
            campaignId,
            "adb",
            4,
            { listener?.onLoaded(this) },
            { listener?.onError(this, "no campaign") },
            { listener?.onClosed(this) })
    }

    override fun setListener(listener: BannerListener?) {
        this.listener = listener
    }

    override fun createView(context: Context, onImpression: () -> Unit): View {
        return layout
    }

    override fun destroy() {

    }
}
