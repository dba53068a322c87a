package galvinex.com.news.ads.ie

import android.app.Activity
import android.os.Looper
import android.view.View
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAdView
import com.ss.berris.ads.AdPlacement
import com.ss.berris.ads.InterstitialHelper
import com.ss.berris.impl.AppPrefs
import com.ss.common.ads.AdFactory
import com.ss.common.ads.AdsAgent
import com.ss.common.ads.BannerAgent
import com.ss.common.ads.FullScreenAd
import com.ss.common.ads.RewardedAdListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The ad agents the launcher and the host create through AdFactory, with the ad ids AdPlacement gives them. */
@RunWith(RobolectricTestRunner::class)
class AdAgentsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun noFill() {
        AppLovinSdk.fill = false
        MobileAds.fill = false
        UnityAds.fill = false
    }

    /** Loads a banner as BaseBannerAdLauncher does; returns the view shown, or null when every key failed. */
    private fun loadBanner(ids: String): View? {
        val agent = AdFactory.createBannerAgent()!!
        var view: View? = null
        var failed = false
        agent.initialize(activity, ids)
        agent.setListener(object : BannerAgent.BannerListener {
            override fun onError(bannerAgent: BannerAgent, message: String) { failed = true }
            override fun onLoaded(bannerAgent: BannerAgent) { view = bannerAgent.createView(activity) {} }
            override fun onClosed(bannerAgent: BannerAgent) {}
        })
        agent.load()
        idle()
        assertEquals(view == null, failed)
        return view
    }

    @Test
    fun bannerWaterfallSkipsKeysByIntervalAndFallsThroughOnNoFill() {
        val ids = "3d2:Banner_Android;an:an_banner;mn:/0/native_banner;al:al_native_banner"
        assertEquals(null, loadBanner(ids))                 // try 0: 3d, an, mn, al: no fill anywhere
        UnityAds.fill = true
        AppLovinSdk.fill = true
        assertTrue(loadBanner(ids) is MaxAdView)            // try 1: 3d waits its turn, an is filled
        assertTrue(loadBanner(ids) is BannerView)           // try 2: 3d's turn again
        UnityAds.fill = false
        AppLovinSdk.fill = false
        MobileAds.fill = true
        assertTrue(loadBanner(ids) is NativeAdView)         // try 3: 3d waits, an has no fill, mn is filled
    }

    @Test
    fun windowAdFallsFromAppLovinToAdManager() {
        val ids = AdPlacement.getAdId(activity, AdPlacement.Helper.getDefaultType())
        val results = mutableListOf<String>()
        fun load(): AdsAgent {
            val agent = AdFactory.createAdsAgent()!!
            agent.initialize(activity, ids)
            // as BaseFeedAdLauncher listens: onDismissed is its "loaded"
            agent.setListener(object : AdsAgent.AdsAgentListener {
                override fun onError(agent: AdsAgent, message: String) { results.add("error") }
                override fun onDismissed(agent: AdsAgent) { results.add("loaded") }
            })
            agent.load()
            idle()
            return agent
        }
        load()
        MobileAds.fill = true
        val agent = load()
        assertEquals(listOf("error", "loaded"), results)
        assertTrue(agent.createView(activity, null, 0) {} is NativeAdView)
    }

    @Test
    fun interstitialFollowsPlacementIntervalsAndShowsOnlyAFilledAd() {
        val prefs = AppPrefs(activity)
        val type = AdPlacement.getTypeInterstitial()
        assertTrue(InterstitialHelper.isAdAvailable(activity, prefs, type))
        prefs.setLastInterstitialTime(type, System.currentTimeMillis())
        assertFalse(InterstitialHelper.isAdAvailable(activity, prefs, type))
        prefs.setLastInterstitialTime(type, System.currentTimeMillis() - 31 * 60000L)
        assertTrue(InterstitialHelper.isAdAvailable(activity, prefs, type))

        val events = mutableListOf<String>()
        fun load(): FullScreenAd {
            val ad = AdFactory.createFullScreenAd()!!
            ad.load(activity, AdPlacement.getAdId(activity, type))
            // as InterstitialHome listens
            ad.setListener(object : FullScreenAd.FullScreenAdListener {
                override fun onError(message: String) { events.add("error") }
                override fun onLoaded(ad: FullScreenAd) { events.add("loaded") }
            })
            idle()
            return ad
        }
        assertEquals(FullScreenAd.notReady, load().showAd(null))
        MobileAds.fill = true
        val code = load().showAd(object : FullScreenAd.FullScreenAdCallback {
            override fun onShown(ad: FullScreenAd) { events.add("shown") }
            override fun onClosed() { events.add("closed") }
        })
        idle()
        assertEquals(FullScreenAd.ok, code)
        assertEquals(listOf("error", "loaded", "shown", "closed"), events)
    }

    @Test
    fun rewardIsEarnedOnlyForAFilledAdThatWasShown() {
        val ids = AdPlacement.getAdId(activity, AdPlacement.getTypeNative())
        var earned = 0
        var failed = 0
        // as GoPremiumFreeActivity listens: show when loaded, earn on close after the reward
        fun load(show: Boolean) {
            val ad = AdFactory.createRewardedAd()!!
            ad.load(activity, ids, object : RewardedAdListener {
                var rewarded = false
                override fun onFailedToLoad(code: Int) { failed++ }
                override fun onLoaded() { if (show) ad.show() }
                override fun onRewarded(amount: Int) { rewarded = true }
                override fun onClosed() { if (rewarded) earned++ }
            })
            idle()
        }
        load(show = true)
        assertEquals(1 to 0, failed to earned)
        AppLovinSdk.fill = true
        load(show = false)
        assertEquals(0, earned)
        load(show = true)
        assertEquals(1 to 1, failed to earned)
    }
}
