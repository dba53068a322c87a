/*
 * Supplies NewsFeedAdAgent with a fixed, read-only map of two native ad providers, created once
 * per instance and keyed by short strings.
 */
package galvinex.com.news.ads.ie

import app.ads.agent.NewsFeedAdAgent
import ads.core.applovin.ApplovinNativeAdProvider
import ads.core.provider.NativeAdProvider
import com.ss.common.ads.AdsAgent

class IEAdsAgent : NewsFeedAdAgent() {
    private val adProviders = mapOf(
        "al" to ApplovinNativeAdProvider(),
        "am" to NativeAdProvider()
    )

    override fun getAgents(): Map<String, AdsAgent> {
        return adProviders
    }
}
