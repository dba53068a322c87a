/*
 * Starts Home with both remote drawer-banner values set and another app as the default home, then
 * walks the banner place through its order: the set-home banner with its two buttons, whose first
 * button starts the home settings, and, once that banner is dismissed and the drawer is closed and
 * opened again, the rate-us banner, which opens the app's store page.
 */
package com.ss.arison.drawer

import android.provider.Settings
import android.view.KeyEvent
import android.widget.TextView
import app.analytics.RemoteConfigManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ss.berris.home.HomeScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app drawer's banner place: the set-home banner, then the rate-us one, each saying what its buttons do. */
@RunWith(RobolectricTestRunner::class)
class DrawerBannersTest {

    /**
     * The banner key with the suffixes 0 and 1, one key per banner.
     */
    private val keys = (0..1).map { "${RemoteConfigManager.DRAWER_BANNER_KEY}$it" }

    /**
     * Resets both keys to null, so no remote value carries over into later tests.
     */
    @After
    fun noRemoteValues() = keys.forEach { FirebaseRemoteConfig.activateForTest(it, null) }

    @Test
    fun setHomeThenRateUsBannersNameTheirActions() {
        // The set-home banner is expected while another app is the default home.
        HomeScreen.otherDefaultHome()
        keys.forEach { FirebaseRemoteConfig.activateForTest(it, "1") }
        val screen = HomeScreen.start()
        fun texts() = HomeScreen.visible(screen.openDrawer()).filterIsInstance<TextView>().map { it.text.toString() }

        assertEquals(listOf("Set as default home", "Dismiss"), texts())
        screen.click("Set as default home")
        // Drains the started intents one by one until nextStarted returns null; any one of them
        // may be the home settings screen.
        assertTrue(generateSequence { screen.nextStarted() }.any { it.action == Settings.ACTION_HOME_SETTINGS })
        screen.click("Dismiss")

        // closed and opened again: the set-home banner was dismissed, the rate-us one follows
        screen.home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // The back key closes the drawer, and texts() opens it again.
        assertEquals(listOf("Rate us", "Feedback"), texts())
        screen.click("Rate us")
        // The store link is built from Home's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + screen.home.packageName, screen.nextStarted()!!.dataString)
    }
}
