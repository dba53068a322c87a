/*
 * Supplies RewardedAdAgent with three rewarded providers in a mutable map built once per instance.
 * getAgents returns that same map, not a copy.
 */
package galvinex.com.news.ads.ie

import app.ads.agent.RewardedAdAgent
import ads.core.applovin.ApplovinRewardedAdProvider
import ads.core.provider.RewardedAdProvider
import ads.unity.UnityRewarded
import com.ss.common.ads.RewardedAd2

class IERewardedAd : RewardedAdAgent() {

    private val adProviders = mutableMapOf(
        "al" to ApplovinRewardedAdProvider(),
        "am" to RewardedAdProvider(),
        "3d" to UnityRewarded()
    )

    override fun getAgents(): MutableMap<String, RewardedAd2> {
        return adProviders
    }
}
