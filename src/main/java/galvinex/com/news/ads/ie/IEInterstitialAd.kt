/*
 * Gives the interstitial agent its two providers under short keys: a generic provider and a Unity
 * interstitial, both created once per instance.
 */
package galvinex.com.news.ads.ie

import app.ads.agent.InterstitialAdAgent
import ads.core.provider.InterstitialAdProvider
import ads.unity.UnityInterstitial
import com.ss.common.ads.FullScreenAd

class IEInterstitialAd : InterstitialAdAgent() {
    private val adProviders = mapOf(
        "am" to InterstitialAdProvider(),
        "3d" to UnityInterstitial()
    )

    override fun getAgents(): Map<String, FullScreenAd> {
        return adProviders
    }
}
