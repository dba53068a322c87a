/*
 * Exercises the Home pickers for banner, console and plugin widgets, each opened as a dialog
 * holding a list. Billing is switched through BillingManager.purchasedForTest: unpaid, a locked
 * item is withheld or only previewed; once a SKU is set, the same tap delivers it. Each test
 * starts the app through HomeScreen, opens a picker, taps a list position with a finger-like touch
 * and checks what the callback or InternalConfigs received.
 */
package com.ss.berris.home

import android.view.KeyEvent
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import billing.BillingManager
import billing.BillingSkus
import com.ss.a2is.hud.R
import indi.shinado.piping.config.InternalConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PickersTest {

    @After
    fun unbuy() {
        // Every test that buys leaves the flag set, so it is cleared after each one, and the next
        // test starts unpaid.
        BillingManager.purchasedForTest = null
    }

    /** taps the item at [position] of the shown list, as a finger does */
    private fun tapLatest(id: Int) {
        // Clicks the view with this id inside the dialog shown last, then lets one second of
        // main-looper work run.
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        HomeScreen.idle(1)
    }

    private fun shownList(): RecyclerView = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)

    @Test
    fun aLockedBannerWidgetStaysLockedUnpaidAndOpensOnceBought() {
        val screen = HomeScreen.start()
        val chosen = mutableListOf<Int>()
        // Each id the picker delivers is recorded; an empty list means nothing was handed over.
        screen.home.selectBannerWidget { chosen += it }
        HomeScreen.idle(1)

        // the purchase ends unpaid, and the free way (an ad) finds no ad
        HomeScreen.tapItem(shownList(), 1)
        // Apply starts the purchase path; the "Failed" toast shows it did not complete.
        screen.click("Apply")
        assertEquals("Failed", ShadowToast.getTextOfLatestToast())
        screen.click("Cancel")
        // Cancelling after a failed purchase must not deliver the locked widget.
        assertTrue(chosen.isEmpty())

        // With the premium SKU set, tapping the same position delivers widget 1 straight away,
        // with no purchase dialog.
        BillingManager.purchasedForTest = BillingSkus.getPremiumSku()
        screen.home.selectBannerWidget { chosen += it }
        HomeScreen.idle(1)
        HomeScreen.tapItem(shownList(), 1)
        assertEquals(listOf(1), chosen)
    }

    @Test
    fun theBannersConfigButtonsSetBannerWidgetsTheLauncherShows() {
        BillingManager.purchasedForTest = BillingSkus.getPremiumSku()
        val configs = InternalConfigs(RuntimeEnvironment.getApplication())
        // Starting from 0 means the final bottom value can only come from the taps below.
        configs.bottomWidgetId = 0
        val screen = HomeScreen.start()
        // Each frame gets both ids, in opposite orders. The top frame therefore ends on 11 and the
        // bottom frame on 9, which the last assertion checks as 11 to 9.
        for ((frame, ids) in listOf(R.id.widgetLayout to listOf(9, 11), R.id.filesystem_placeholder to listOf(11, 9))) {
            for (id in ids) {
                screen.home.findViewById<View>(frame).findViewById<View>(R.id.btn_config).performClick()
                HomeScreen.idle(1)
                // The tapped position equals the widget id, so position 9 must yield widget 9.
                HomeScreen.tapItem(shownList(), id)
                val shown = HomeScreen.visible(screen.home.findViewById(frame)).filterIsInstance<TextView>().joinToString { it.text }
                // Widget 9 must show "GNU/LINUX" and widget 11 the device line. On failure, the
                // joined texts become the message.
                assertTrue(shown, shown.contains(if (id == 9) "GNU/LINUX" else "device: ${Build.DEVICE}"))
            }
        }
        assertEquals(11 to 9, configs.topWidgetId to configs.bottomWidgetId)
    }

    @Test
    fun aLockedConsoleWidgetStaysUnpaidAndIsSetOnceBought() {
        val screen = HomeScreen.start()
        val configs = InternalConfigs(screen.home)
        // Kept so the unpaid tap can be shown to leave the stored console widget unchanged.
        val before = configs.consoleWidgetId
        screen.home.selectConsole()
        HomeScreen.idle(1)
        // The "Lock widgets" text shows the picker opened in its locked state.
        assertTrue(screen.texts().contains("Lock widgets"))
        HomeScreen.tapItem(shownList(), 2)
        assertEquals(before, configs.consoleWidgetId)

        BillingManager.purchasedForTest = BillingSkus.getPremiumSku()
        screen.home.selectConsole()
        HomeScreen.idle(1)
        HomeScreen.tapItem(shownList(), 2)
        // After buying, position 2 stores console widget 9.
        assertEquals(9, configs.consoleWidgetId)
    }

    @Test
    fun aLockedPluginIsOnlyPreviewedUnpaidAndKeptOnceBought() {
        val screen = HomeScreen.start()
        val shown = mutableListOf<Pair<Int, Boolean>>()
        // The callback records each (id, preview) pair. An unpaid tap on position 1 reports 39
        // with preview false.
        screen.home.selectPlugins(1, 38) { id, preview -> shown += id to preview }
        HomeScreen.idle(1)
        HomeScreen.tapItem(shownList(), 1)
        assertEquals(listOf(39 to false), shown)

        // the purchase ends unpaid; the earn-points offer that follows finds no video, and closing it restores
        tapLatest(R.id.btn_earn_points)
        tapLatest(R.id.btn_earn_points)
        assertEquals("Failed", ShadowToast.getTextOfLatestToast())
        // Closing the earn-points dialog with Back must report 38 as a preview, after the looper
        // runs.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        HomeScreen.idle(5)
        assertEquals(listOf(39 to false, 38 to true), shown)

        // The single SKU, not premium, is enough: the same steps now report 39 with preview true.
        BillingManager.purchasedForTest = BillingSkus.singleSku
        screen.home.selectPlugins(1, 38) { id, preview -> shown += id to preview }
        HomeScreen.idle(1)
        HomeScreen.tapItem(shownList(), 1)
        tapLatest(R.id.btn_earn_points)
        assertEquals(39 to true, shown.last())
    }
}
