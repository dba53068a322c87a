/*
 * Supplies BannerAdAgent with five banner providers in a mutable map built once per instance.
 * getAgents returns that same map, so changes made through it last for this agent.
 */
package galvinex.com.news.ads.ie

import app.ads.agent.BannerAdAgent
import ads.core.applovin.AnNativeBannerAdProvider
import ads.core.applovin.ApplovinNativeBannerAdProvider
import ads.campaign.CampaignBanner
import ads.core.provider.NativeBannerAdProvider
import ads.unity.UnityBanner
import com.ss.common.ads.BannerAgent

class IEBannerAdsAgent : BannerAdAgent() {
    private val adProviders = mutableMapOf(
        "3d" to UnityBanner(),
        "cp" to CampaignBanner(),
        "an" to AnNativeBannerAdProvider(),
        "mn" to NativeBannerAdProvider(),
        "al" to ApplovinNativeBannerAdProvider()
    )

    override fun getAgents(): MutableMap<String, BannerAgent> {
        return adProviders
    }
}
