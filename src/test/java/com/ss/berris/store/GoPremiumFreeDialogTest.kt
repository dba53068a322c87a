/*
 * Shows GoPremiumFreeDialog over a bare activity and checks three things. The pay button keeps the
 * price read when the dialog was built, and tapping it leaves the user unpaid. The free button
 * starts GoPremiumFreeActivity with the dialog's source and closes the dialog.
 */
package com.ss.berris.store

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import billing.BillingSkus
import com.ss.a2is.hud.R
import com.ss.berris.impl.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GoPremiumFreeDialogTest {

    @Test
    fun afterTheConfettiTheOfferStaysUnpaidAndLeadsToThePointsLadder() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Set before the dialog is built so the dialog inflates under an AppCompat theme.
        activity.setTheme(R.style.Theme_AppCompat)
        BillingSkus.fullYearlyPrice = "$9.99" // as the store reports it
        val offer = GoPremiumFreeDialog(activity, "widget")
        // Cleared before show, so the price on the button shows it was read when the dialog was
        // constructed.
        BillingSkus.fullYearlyPrice = ""
        offer.show()
        // Moves the main looper's clock 30 seconds forward so the confetti has finished before the
        // buttons are used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertTrue(offer.isShowing)

        val pay = offer.findViewById<TextView>(R.id.btn_go_premium_pay)
        assertEquals("Go premium for $9.99", pay.text.toString())
        pay.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(offer.isShowing)
        assertFalse(AppPrefs(activity).isPremium())

        offer.findViewById<View>(R.id.btn_go_premium).performClick()
        val ladder = shadowOf(activity).nextStartedActivity
        assertEquals(GoPremiumFreeActivity::class.java.name, ladder.component!!.className)
        // widget is the source that was passed to the dialog's constructor.
        assertEquals("widget", ladder.getStringExtra("from"))
        assertFalse(offer.isShowing)
    }
}
