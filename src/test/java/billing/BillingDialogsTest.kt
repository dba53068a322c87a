/*
 * Drives the purchase and earn-points dialogs under Robolectric and checks that neither grants
 * premium or points unless a test sets BillingManager.purchasedForTest; with that set, a purchase
 * ends without any toast.
 */
package billing

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ss.a2is.hud.R
import com.ss.berris.home.HomeScreen
import com.ss.berris.impl.AppPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BillingDialogsTest {

    @After
    fun unbuy() {
        // Clears the test purchase after each test, so a bought SKU cannot carry over into the
        // next one.
        BillingManager.purchasedForTest = null
    }

    @Test
    fun thePurchaseDialogEndsUnpaidUnlessATestBuys() {
        // as the home settings dialog offers it (configs.HomeConfigDialog.showPurchasePrompt)
        val screen = HomeScreen.start()
        PurchaseDialog(screen.home, "config", PurchaseDialog.defaultConfig()).show()
        screen.click("Purchase")
        // With no test purchase set, tapping Purchase shows the failure toast and premium stays
        // off.
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.home.isPremium())

        ShadowToast.reset()
        // Marks the premium SKU as bought; the toasts were reset just before, so the count checked
        // below covers only this second purchase.
        BillingManager.purchasedForTest = BillingSkus.getPremiumSku()
        PurchaseDialog(screen.home, "config", PurchaseDialog.defaultConfig()).show()
        screen.click("Purchase")
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun theEarnPointsDialogWithNoVideoNorPaymentGivesNothing() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.Theme_AppCompat)
        EarnPointsDialog(activity, "config", EarnPointsDialog.defaultMode()).show()
        val dialog = ShadowDialog.getLatestDialog()
        val points = dialog.findViewById<TextView>(R.id.premium_dialog_subtitle_tv)
        assertEquals("0", points.text.toString())

        dialog.findViewById<View>(R.id.btn_go_premium).performClick()
        HomeScreen.idle(1)
        // With no video to show, the earn button ends in the failure toast and the points stay at
        // 0.
        assertEquals("Failed", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.btn_go_premium_pay).performClick()
        HomeScreen.idle(1)
        assertEquals("0", points.text.toString())
        // The pay button, with nothing bought, records no watched ad and leaves premium off.
        assertEquals(0, AppPrefs(activity).getWatchedAdCount())
        assertFalse(AppPrefs(activity).isPremium())
    }
}
