/*
 * Covers SplashActivity's first-run policy consent and HomeScreen's start. Agreeing is remembered,
 * so a second splash in the same test skips the dialog and goes straight to Home. Disagreeing
 * finishes the splash and starts nothing.
 */
package com.ss.berris.splash

import android.view.View
import com.ss.a2is.hud.R
import com.ss.berris.home.Home
import com.ss.berris.home.HomeScreen
import com.ss.terminal.A3isTerminalHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The program's start: the launcher activity, its policy dialog, then Home and the console it loads. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Null when no dialog was shown or the latest one is closed; the second run relies on this to
     * show that no dialog appeared.
     */
    private fun policyDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun theFirstRunAsksForThePolicyAndASecondRunGoesStraightHome() {
        val first = splash()
        policyDialog()!!.findViewById<View>(R.id.btn_agree).performClick()
        assertEquals(Home::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)

        // Clears the recorded dialogs so the first run's dialog cannot be taken for one shown by
        // the second run.
        ShadowDialog.reset()
        val second = splash()
        assertEquals(null, policyDialog())
        assertEquals(Home::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }

    @Test
    fun disagreeingEndsTheApp() {
        val activity = splash()
        policyDialog()!!.findViewById<View>(R.id.btn_disagree).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun homeLoadsTheLauncherNamedInItsExtras() {
        // Home is expected to read the class name from its extra.class extra and to host an
        // instance of that class as remoteActivity.
        val screen = HomeScreen.start()
        assertEquals(A3isTerminalHome::class.java.name, screen.home.intent.getStringExtra("extra.class"))
        assertTrue(screen.home.remoteActivity is A3isTerminalHome)
        assertFalse(screen.home.isFinishing)
    }
}
