/*
 * Drives Home through HomeScreen with the ad SDKs' fill switches, remote-config values and stored
 * ad timestamps set per test, then checks which ad views, dialogs, toasts and preference values
 * come out. Most tests start Home, turn on one network's fill and call restart, which ages every
 * stored ad timestamp by 31 minutes and recreates the activity so interval-gated placements are
 * due again. The rewarded-unlock tests share watchRewardedVideoToUnlock, which taps the earn-point
 * button twice with idles between. The fill flags, the purchased SKU and the remote-config values
 * are static, so noFill resets them after every test.
 */
package com.ss.berris.ads

import android.content.Context
import android.view.KeyEvent
import billing.BillingManager
import billing.BillingSkus
import billing.InAppBilling
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.analytics.RemoteConfigManager
import com.google.android.gms.ads.nativead.NativeAdView
import com.ss.a2is.hud.R
import com.ss.arison.ViewIds
import com.ss.berris.configs.ThemeConfigManager
import com.ss.berris.configs.ThemeUploader
import com.ss.berris.home.HomeScreen
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerView
import indi.shinado.piping.bridge.IConfigBridge
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The ad placements of Home and its console launcher, against the ad stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AdPlacementsTest {

    /**
     * Runs after every test. Each flag and key reset here is process-wide, so one left set would
     * let a later test see fills, premium or remote values it never asked for. Only the four
     * remote-config keys this class sets are cleared, each by passing null.
     */
    @After
    fun noFill() {
        AppLovinSdk.fill = false
        MobileAds.fill = false
        UnityAds.fill = false
        BillingManager.purchasedForTest = null
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.goPremiumAfterArisPageAd, null)
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.getCampaignBanner4(), null)
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.themeKeyboardLocked2, null)
        FirebaseRemoteConfig.activateForTest(rewardedIdsKey(), null)
    }

    /** the remote-config key the rewarded video's ad ids come from (AdPlacement's TYPE_REWARD_VIDEO) */
    private fun rewardedIdsKey() =
        "${RemoteConfigManager.adIdAppDrawer120}_${AppConfig.getKeySuffix(RuntimeEnvironment.getApplication())}"

    /** as if the last ad of every placement had been shown that long ago */
    private fun passMinutes(context: Context, minutes: Long) {
        // The ad timestamps are read from both preference files, so both are scanned; keys with
        // other prefixes, or values that are not Long, are left as they are.
        for (name in listOf("internal_configs_${context.packageName}", "berris_pref")) {
            val prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
            val edit = prefs.edit()
            // Moves each matching stamp back in time. With minutes = 31 the shift is 31 × 60000 =
            // 1,860,000 ms, so a stamp of 1,000,000,000,000 becomes 999,998,140,000; a stamp of 0
            // becomes −1,860,000.
            prefs.all.filter { (k, v) -> v is Long && (k.startsWith("campaign_last_ad_space_") || k.startsWith("last_displayed_interstitial_")) }
                .forEach { (k, v) -> edit.putLong(k, v as Long - minutes * 60000) }
            // apply updates the in-memory preferences at once, so the recreate that follows reads
            // the aged values even before the disk write ends.
            edit.apply()
        }
    }

    /** Home started again (the launcher with it), some time after the last ads */
    private fun restart(screen: HomeScreen) {
        // 31 minutes is the same age the interstitial tests give the splash timestamp before they
        // expect it to show.
        passMinutes(screen.home, 31)
        // The recreated activity loads its placements again and sees whatever fill switches the
        // test set before calling restart.
        screen.controller.recreate()
        HomeScreen.idle(30)
    }

    /**
     * Looked up on every call rather than kept, so after a restart it reads the frame in the
     * current layout.
     */
    private fun placeholder(screen: HomeScreen) = screen.home.findViewById<ViewGroup>(ViewIds.banner_placeholder)

    /**
     * Walks up the parent chain from v: true if parent is v itself or any ancestor, false once a
     * parent is not a View, as at the view root.
     */
    private fun inside(v: View, parent: View): Boolean = v === parent || (v.parent as? View)?.let { inside(it, parent) } ?: false

    @Test
    fun bannerWaterfallShowsAFilledBannerInTheSponsoredFrameAndFallsThroughToTheBottomWidget() {
        val screen = HomeScreen.start()
        // Fill is turned on only after the first start, so only the restarted Home finds a Unity
        // banner.
        UnityAds.fill = true
        restart(screen)
        // 3d (its turn, filled) in the sponsored frame
        val frame = placeholder(screen)
        assertEquals(View.VISIBLE, frame.visibility)
        assertTrue(screen.views().any { it is BannerView && inside(it, frame) })
        // The banner and the SPONSORED label must both sit inside the frame, which shows the
        // banner went into the sponsored frame and not elsewhere on Home.
        assertTrue(screen.views().any { it is TextView && it.text == "SPONSORED" && inside(it, frame) })
        // The frame's btn_config acts as its close: after the tap the whole frame is GONE.
        frame.findViewById<View>(ViewIds.btn_config).performClick()
        assertEquals(View.GONE, frame.visibility)

        // 3d waits its turn; cp (no campaign through Home), an, mn, al have no fill: the bottom widget
        restart(screen)
        assertEquals(View.GONE, placeholder(screen).visibility)
        // No BannerView anywhere, so the banner was not merely hidden with its frame.
        assertTrue(screen.views().none { it is BannerView })
    }

    @Test
    fun closingTheBannerPromptsForPremiumWhenTheRemoteConfigAsks() {
        val screen = HomeScreen.start()
        UnityAds.fill = true
        restart(screen)
        // Set only after the banner has shown, so it is the close tap that has to read this value.
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.goPremiumAfterArisPageAd, "true")
        // the prompt's purchase goes through: the premium it sells is had
        BillingManager.purchasedForTest = BillingSkus.getPremiumSku()
        placeholder(screen).findViewById<View>(ViewIds.btn_config).performClick()
        HomeScreen.idle()
        // Premium is checked through AppPrefs, where the purchase from the prompt has to end up.
        assertTrue(AppPrefs(screen.home).isPremium())
    }

    @Test
    fun aCampaignShowsInTheBannerPlaceAndItsTapRoutesItsAction() {
        // Set before start, so the first Home already has the campaign; interval 0 and maxTries 9
        // keep it from being held back by its own limits.
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.getCampaignBanner4(),
            """[{"id":"b1","title":"Night looks","content":"Fresh themes","banner":"drawable://theme_placeholder","icon":"",
               "cta":"Take a look","url":"https://example.org/night","interval":0,"maxTries":9,"persistent":false}]""")
        val screen = HomeScreen.start()
        // 3d (its turn, no fill) falls to cp
        restart(screen)
        val cta = placeholder(screen).findViewById<TextView>(R.id.campaign_cta)
        assertEquals("Take a look", cta.text.toString())
        cta.performClick()
        // nextStarted gives the intent the CTA tap launched; its data string must be the
        // campaign's url.
        assertEquals("https://example.org/night", screen.nextStarted()!!.dataString)
    }

    @Test
    fun windowAdFallsFromAppLovinToAdManagerAndShowsOverTheConsole() {
        val screen = HomeScreen.start()
        MobileAds.fill = true
        restart(screen)
        // The native ad must lie outside the banner frame, which tells the window placement's ad
        // apart from a banner.
        assertTrue(screen.views().any { it is NativeAdView && !inside(it, placeholder(screen)) })
    }

    @Test
    fun appDrawerShowsAFilledAdWhenOpened() {
        val screen = HomeScreen.start()
        MobileAds.fill = true
        // openDrawer returns the drawer's ad container, which the native ad must lie inside.
        val banner = screen.openDrawer()
        assertTrue(screen.views().any { it is NativeAdView && inside(it, banner) })
    }

    @Test
    fun resumeInterstitialShowsTheLoadedAdOnlyWhenItsIntervalHasPassed() {
        // Fill is on before start, so the interstitial can load while Home first starts.
        UnityAds.fill = true
        val screen = HomeScreen.start()
        val prefs = AppPrefs(screen.home)
        val splash = AdPlacement.getTypeSplash()
        fun resume() {
            // Pause then resume runs Home's resume path, where the interstitial is shown or held
            // back.
            screen.controller.pause().resume()
            HomeScreen.idle()
        }
        resume()
        // After the first resume the splash time is still 0: nothing was shown yet.
        assertEquals(0L, prefs.getLastInterstitialTime(splash))
        // Backdating the last show by 31 minutes makes the next resume show the ad, which writes a
        // fresh stamp less than a minute old.
        prefs.setLastInterstitialTime(splash, System.currentTimeMillis() - 31 * 60000L)
        resume()
        val shown = prefs.getLastInterstitialTime(splash)
        assertTrue(System.currentTimeMillis() - shown < 60000L)
        // A third resume right away must leave the stamp unchanged, meaning no second
        // interstitial.
        resume()
        assertEquals(shown, prefs.getLastInterstitialTime(splash))
    }

    @Test
    fun premiumShowsNoAds() {
        val screen = HomeScreen.start()
        BillingManager.purchasedForTest = BillingSkus.getPremiumSku()
        // Premium is bought first and every network's fill is turned on after, so any ad would
        // have a fill to show.
        InAppBilling.purchasePremium(screen.home, "test")
        AppLovinSdk.fill = true
        MobileAds.fill = true
        UnityAds.fill = true
        restart(screen)
        AppPrefs(screen.home).setLastInterstitialTime(AdPlacement.getTypeSplash(), System.currentTimeMillis() - 31 * 60000L)
        screen.controller.pause().resume()
        HomeScreen.idle()
        assertTrue(screen.views().none { it is NativeAdView || it is MaxNativeAdView || it is BannerView })
        // The splash stamp is still over 30 minutes old, so the resume showed no interstitial
        // either.
        assertTrue(System.currentTimeMillis() - AppPrefs(screen.home).getLastInterstitialTime(AdPlacement.getTypeSplash()) > 30 * 60000L)
    }

    @Test
    fun unlockDialogFallsBackWithoutARewardedFillAndUnlocksWhenARewardedAdIsWatched() {
        val screen = HomeScreen.start()
        val results = mutableListOf<IConfigBridge.Status>()
        // The callback records each status applyForFree reports; the list shows whether and how
        // often the unlock happened.
        screen.home.applyForFree("theme", "", { results.add(it) })
        HomeScreen.idle()
        // no rewarded fill, then no interstitial fill either: it fails and stays open to try again
        assertEquals("Failed", ShadowToast.getTextOfLatestToast())
        // The failure reports no status, so the caller's callback is not called on a failed ad.
        assertEquals(emptyList<IConfigBridge.Status>(), results)
        // Rewarded fill turned on only now, so the retry tap is the first to find an ad.
        AppLovinSdk.fill = true
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_earn_points).performClick()
        HomeScreen.idle()
        // Exactly one APPLIED: the watched ad unlocks once.
        assertEquals(listOf(IConfigBridge.Status.APPLIED), results)
    }

    @Test
    fun aWatchedRewardedVideoInTheEarnPointDialogUnlocks() {
        assertEquals(listOf(IConfigBridge.Status.APPLIED), watchRewardedVideoToUnlock())
    }

    /** starts, asks to unlock a widget and watches the filled AppLovin video in the earn-point dialog */
    private fun watchRewardedVideoToUnlock(): List<IConfigBridge.Status> {
        val screen = HomeScreen.start()
        val results = mutableListOf<IConfigBridge.Status>()
        screen.home.watchAdToUnlock("widget", "", false) { results.add(it) }
        // Fill is turned on after the dialog is shown but before its button is tapped.
        AppLovinSdk.fill = true
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btn_earn_points).performClick()
        // rewarded: the button types "Apply" and then applies
        HomeScreen.idle(2)
        // The second tap on the same button, now reading Apply, applies the widget.
        dialog.findViewById<View>(R.id.btn_earn_points).performClick()
        HomeScreen.idle()
        return results
    }

    @Test
    fun aRewardedIdListWithABadEntryFirstStillPlaysTheNextAndUnlocks() {
        // an entry without its ':' id, then one naming no ad network, then AppLovin's
        FirebaseRemoteConfig.activateForTest(rewardedIdsKey(), "al;xx:foo;al:al_rewarded")
        assertEquals(listOf(IConfigBridge.Status.APPLIED), watchRewardedVideoToUnlock())
    }

    @Test
    fun aVolumeKeyLeavesTheEarnPointDialogOpen() {
        val screen = HomeScreen.start()
        screen.home.watchAdToUnlock("widget", "", false) { }
        val dialog = ShadowDialog.getLatestDialog()
        // A volume key goes to the dialog as a key-down only.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        HomeScreen.idle()
        // The dialog must still be showing after the key.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun theKeyboardBarsAdDialogLoadsAtOnceAndAWatchedAdPutsTheThemesKeyboardOn() {
        // Set before start so the theme keyboard is locked from the first Home on.
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.themeKeyboardLocked2, "true")
        // the theme's widgets animate without end
        ShadowChoreographer.setPaused(true)
        val screen = HomeScreen.start()
        // The console keyboard's "q" key; its text colour shows which keyboard colours are in use.
        fun keyColour() = screen.views().filterIsInstance<TextView>().first { it.text == "q" }.currentTextColor
        val before = keyColour()
        // a theme earned in the store, applied as the store applies it; the user keeps their keyboard as it was
        val theme = JSONObject(ThemeUploader(screen.home, false, 1).buildConfigJson(null)).put("keyboardTextColor", 0xff00ff00.toInt())
        ThemeConfigManager.applyThemeFromString(screen.home, theme.toString(), "", 0, "free")
        HomeScreen.idle()
        assertTrue(screen.texts().contains("This theme's keyboard is locked. Watch an ad to use it?"))
        // No keeps the former keyboard, so the key colour must not change.
        screen.click("No")
        assertEquals(before, keyColour())
        // Apply asks for a rewarded ad, and none fills yet.
        screen.click("Apply")
        HomeScreen.idle()
        // no rewarded fill: it says so and its button can be tapped again
        assertEquals("Failed", ShadowToast.getTextOfLatestToast())
        assertTrue(screen.texts().contains("Watch ad to apply"))
        AppLovinSdk.fill = true
        // With fill on, the dialog's button retries and the ad is watched.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_earn_points).performClick()
        // the ad plays and closes; the keyboard comes back on a later pass
        repeat(2) { HomeScreen.idle() }
        // The theme's green now reaches the key.
        assertEquals(0xff00ff00.toInt(), keyColour())
    }
}
