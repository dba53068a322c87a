/*
 * Inflates one campaign card into the container and wires its clicks. On each call it records a
 * "show" event and the display time, then picks a layout from the banner value and the placement.
 * It fills either a banner image or a theme list, sets the HTML texts and attaches a click
 * handler. It then adds the view and calls onShown.
 */
package com.ss.berris.market

import android.app.Activity
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.BillingSkus
import com.ss.a2is.hud.R

class CampaignBannerBinder(
    private val activity: Activity,
    private val from: String,
    private val manager: CampaignManager,
    private val placement: Int,
    private val container: ViewGroup,
    private val onShown: () -> Unit,
    private val onClicked: () -> Unit
) : (Campaign) -> Unit {
    fun bind(c: Campaign) {
        CampaignManager.helper.trackCampaign(activity, c.id, from, "show")
        manager.configs.updateCampaignLastDisplayTime(c.id)
        val v = LayoutInflater.from(activity).inflate(
            when {
                c.banner == "aris://themes" -> R.layout.layout_campaign_banner_themes
                placement == CampaignManager.helper.displayLimit -> R.layout.layout_campaign_banner_banner
                placement == CampaignManager.helper.firstStep -> R.layout.layout_campaign_banner_large
                placement == CampaignManager.helper.secondStep -> R.layout.layout_campaign_banner_medium
                else -> R.layout.layout_campaign_banner_window
            }, container, false)
        val banner = v.findViewById<ImageView>(R.id.campaign_banner)
        // Layouts without a campaign_banner ImageView show a theme list in their recycler view
        // instead, keyed by "cp" plus the campaign id.
        if (banner != null) {
            CampaignManager.helper.loadBannerImage(activity, c.banner, banner)
        } else {
            val themesRecycler = v.findViewById<RecyclerView>(R.id.campaign_recycler_view)
            manager.showThemeList(null, themesRecycler, "cp" + c.id, false) { }
        }
        val title = v.findViewById<TextView>(R.id.campaign_title)
        val content = v.findViewById<TextView>(R.id.campaign_content)
        val cta = v.findViewById<TextView>(R.id.campaign_cta)

        // A layout may lack any of these text views, so each one is set only if present.
        title?.text = Html.fromHtml(c.title)
        // The literal content "#price" is replaced by a formatted string holding the original and
        // discounted prices.
        content?.text = if (c.content == "#price") {
            Html.fromHtml(activity.getString(R.string.promotion_banner_content, BillingSkus.originalPrice(), BillingSkus.discountPrice()))
        } else {
            Html.fromHtml(c.content)
        }
        // The click target is the CTA if the layout has one, otherwise the banner image. With
        // neither, the card has no click handler. Each click tracks the event, calls onClicked,
        // then runs the campaign action.
        cta?.run {
            text = Html.fromHtml(c.cta)
            setOnClickListener {
                CampaignManager.helper.trackCampaign(activity, c.id, from, "click")
                onClicked()
                manager.executeCampaignAction(c)
            }
        } ?: run {
            if (banner != null) {
                banner.setOnClickListener {
                    CampaignManager.helper.trackCampaign(activity, c.id, from, "click")
                    onClicked()
                    manager.executeCampaignAction(c)
                }
            }
        }
        // The view is attached only after it is fully bound, and onShown fires after that.
        container.addView(v)
        onShown()
    }

    /**
     * Lets the binder be passed wherever a (Campaign) -> Unit callback is expected.
     */
    override fun invoke(c: Campaign) {
        bind(c)
    }
}
