/*
 * Shows a campaign as a modal card with a title, text, a banner image or inline theme list, and a
 * call-to-action button. A caller builds the dialog, then calls showCampaign, which shows it, logs
 * a "show" event, stores the display time and registers the dialog on the default EventBus.
 * Closing by any path unregisters it. The call-to-action marks the campaign in InternalConfigs and
 * then follows the campaign URL. Every tracked event carries the campaign id and the from source.
 */
package com.ss.berris.market

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.a2is.hud.R
import com.ss.berris.home2.DeepLinkRouter
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CampaignDialog(
    private val context: Activity,
    private val from: String,
    private val campaign: Campaign,
    private val extras: Bundle? = null
) : Dialog(context, R.style.MGDialog) {

    private val configs = InternalConfigs(context)
    private var loginCallback: (UserInfo) -> Unit = NoOpUserListener

    init {
        setContentView(R.layout.dialog_campaign_card)

        findViewById<TextView>(R.id.promotion_title).text = campaign.title
        findViewById<TextView>(R.id.promotion_content).text = campaign.content

        // A themes banner is replaced by an inline list of themes
        if (campaign.banner == "aris://themes") {
            findViewById<View>(R.id.promotion_banner).visibility = View.GONE

            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView).apply {
                visibility = View.VISIBLE
            }
            // A new CampaignManager built with the extras fills the list under the "campaign" tag,
            // and the lambda passed last closes this dialog when it is invoked.
            CampaignManager(context, null, extras).showThemeList(null, recyclerView, "campaign", false) {
                dismiss()
            }
        } else {
            CampaignManager.helper.loadBannerImage(
                context,
                campaign.banner,
                findViewById<ImageView>(R.id.promotion_banner)
            )
        }

        findViewById<TextView>(R.id.promotion_cta).let {
            it.text = campaign.cta
            it.setOnClickListener(::onCtaClicked)
        }

        findViewById<View>(R.id.btn_cancel).setOnClickListener(::onCancelClicked)
    }

    private fun onCtaClicked(v: View) {
        trackEvent("click")
        // The id is stored before the URL is handled, so it is recorded even if the navigation
        // call throws.
        configs.doNotShowCampaign(campaign.id)
        if (campaign.url.startsWith("dialog://")) {
            CampaignManager.helper.showCampaignDialog(context, campaign, extras)
        } else {
            DeepLinkRouter.openUrl(context, campaign.url)
        }
        dismiss()
    }

    private fun onCancelClicked(v: View) {
        trackEvent("dismiss")
        dismiss()
    }

    private fun trackEvent(event: String) {
        CampaignManager.helper.trackCampaign(context, campaign.id, from, event)
    }

    override fun dismiss() {
        super.dismiss()
        // This runs after every close, whether from the call-to-action, cancel or the theme list,
        // so no login events arrive once the card is gone.
        EventBus.getDefault().unregister(this)
    }

    fun showCampaign(): Boolean {
        try {
            // A throwing step skips the ones after it, so a failed show() logs "error", stores no
            // display time, registers nothing and returns false.
            show()
            trackEvent("show")
            configs.updateCampaignLastDisplayTime(campaign.id)
            EventBus.getDefault().register(this)
            return true

        } catch (e: Exception) {
            e.printStackTrace()
            trackEvent("error")
            return false
        }
    }

    @Subscribe
    fun onUserLoggedIn(event: UserLoginEvent) {
        // Login events without a user are ignored.
        event.user?.let { loginCallback(it) }
    }

    private object NoOpUserListener : ((UserInfo) -> Unit) {

        override fun invoke(p1: UserInfo) {
            acceptUser(p1)
        }

        fun acceptUser(userInfo: UserInfo) {
        }
    }
}
