/*
 * Checks the flags a build reports when run under Robolectric. Every debug, tester, premium,
 * subscription and ad-skipping switch must read false, and the privacy policy must be required.
 */
package com.ss.berris.impl

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {

    @Test
    fun releaseBuildThatSellsNothingByItself() {
        assertFalse(AppConfig.isDebug() || AppConfig.isTest() || AppConfig.isTestMode() || AppConfig.isVerbose())
        assertFalse(AppConfig.isDeveloperBuild() || AppConfig.isTesterBuild() || AppConfig.isPremiumTester())
        assertFalse(AppConfig.isPremium() || AppConfig.isPro() || AppConfig.isPremiumVersion() || AppConfig.isSubscribed())
        // Any one true flag fails the assertion, since they are joined with ||.
        assertFalse(AppConfig.isAdFree() || AppConfig.shouldSkipAds() || AppConfig.shouldSkipUnlock() || AppConfig.isSignedIn())
        assertTrue(AppConfig.isPolicyRequired())

        // the app's own premium check reads the build's flag: a fresh install is not premium
        val prefs = AppPrefs(RuntimeEnvironment.getApplication())
        // Both premium reads on a fresh AppPrefs must agree that nothing is owned.
        assertFalse(prefs.isPremiumVip)
        assertFalse(prefs.hasPremium())

        // The country code is read from the application context as the test runtime provides it.
        assertEquals("us", AppConfig.getCountryCode(RuntimeEnvironment.getApplication()))
        // Both version-code accessors must return the same number.
        assertEquals(AppConfig.getVersionCode(), AppConfig.versionCode())
    }
}
