package com.ss.arison.a3is

import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import app.analytics.RemoteConfigManager
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ss.a2is.hud.R
import com.ss.arison.plugins.PluginSettings
import com.ss.berris.home.HomeScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What the launcher shows once it has started (onLauncherStarted), on the program's first run. */
@RunWith(RobolectricTestRunner::class)
class FirstRunTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun noRemoteValue() {
        // A null clears each remote value, so one test's server value never reaches the next. The
        // ad fill goes back to none.
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.showRateUsMax2, null)
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.showFreeMethodMax3, null)
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.showSetHomeMax2, null)
        MobileAds.fill = false
    }

    @Test
    fun anotherDefaultHomeBringsTheSetHomeDialog() {
        // Set before the start, so the first run already finds another app as the default home.
        HomeScreen.otherDefaultHome()
        val screen = HomeScreen.start()
        screen.click("Set as default home")
        // the home settings, and (a moment later) the hint on what to pick there
        val opened = generateSequence { screen.nextStarted() }.map { it.action ?: it.component!!.className }.toSet()
        assertEquals(setOf(Settings.ACTION_HOME_SETTINGS, SetHomeHintActivity::class.java.name), opened)
    }

    @Test
    fun theFolderStartsWithTheConfigItem() {
        val screen = HomeScreen.start()
        // the results shown before typing are the folder's items; config (alias 10) opens the settings
        screen.click("config")
        assertEquals("com.ss.berris.configs.ConfigActivity", screen.nextStarted()!!.component!!.className)
    }

    @Test
    fun aLockedSlotPluginLeadsToWatchingAnAd() {
        // the server offers no rate-us round: the free methods are used up, watching an ad is left
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.showRateUsMax2, "0")
        val screen = HomeScreen.start()
        // the slot's default plugin (nothing chosen) is not free: locked for a user who is not premium
        val lock = screen.home.findViewById<ViewGroup>(R.id.plugins).getChildAt(0).findViewById<View>(R.id.view_lock_area)
        assertEquals(View.VISIBLE, lock.visibility)

        lock.findViewById<View>(R.id.text_area).performClick()
        // Lets posted work run, such as the dialog opening.
        HomeScreen.idle()
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("Watch an ad to unlock this widget") })
        // the ad stand-in has no fill: no reward, the plugin stays locked
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_earn_points).performClick()
        HomeScreen.idle()
        // No fill gives the failure toast and no reward.
        assertEquals(app.getString(R.string.failed), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, lock.visibility)
    }

    @Test
    fun aLockedSlotsFreeMethodLeadsOnToTheSetHomeOfferThatUnlocksIt() {
        // the server offers the free method, then setting the home
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.showFreeMethodMax3, "1")
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.showSetHomeMax2, "1")
        val screen = HomeScreen.start()
        // -1 means nothing is chosen for slot 1 yet.
        assertEquals(-1, PluginSettings(app).getSlot(1))
        screen.home.findViewById<ViewGroup>(R.id.plugins).getChildAt(0).findViewById<View>(R.id.text_area).performClick()
        HomeScreen.idle()
        // the free method's ad: none to show at first, then one watched
        val free = ShadowDialog.getLatestDialog()
        free.findViewById<View>(R.id.btn_earn_points).performClick()
        HomeScreen.idle()
        assertEquals(app.getString(R.string.failed), ShadowToast.getTextOfLatestToast())
        // Fill is turned on only after the first failure, so the second tap watches an ad.
        MobileAds.fill = true
        free.findViewById<View>(R.id.btn_earn_points).performClick()
        HomeScreen.idle()
        // the 2nd method: this launcher set as the default home unlocks the slot
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        val home = IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_HOME); addCategory(Intent.CATEGORY_DEFAULT) }
        // Makes this activity the preferred home, as a user choosing it in the home settings
        // would.
        app.packageManager.addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, screen.home.componentName)
        // Leaving and returning lets home see the new default home and unlock the slot.
        screen.controller.pause().resume()
        HomeScreen.idle()
        // the slot keeps its plug-in (the lock's closing animation runs as the window draws)
        assertEquals(1, PluginSettings(app).getSlot(1))
    }
}
