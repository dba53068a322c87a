package com.ss.berris.appearance

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.analytics.RemoteConfigManager
import billing.BillingManager
import billing.BillingSkus
import billing.PurchaseDialog
import com.aigestudio.wheelpicker.WheelPicker
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ss.a2is.hud.R
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.berris.home.HomeScreen
import com.ss.berris.terminal.TerminalActivity
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The appearance dialogs, opened where the program opens them: the style tutorial's steps, the config pages. */
@RunWith(RobolectricTestRunner::class)
class AppearanceDialogsTest {

    @After
    fun reset() {
        BillingManager.purchasedForTest = null
        MobileAds.fill = false
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.tutorialV2, null)
    }

    private fun <T : View> shown(id: Int): T = ShadowDialog.getLatestDialog().findViewById(id)

    /** the open step: its item at [position] tapped (none: -1), then its apply button */
    private fun pick(list: Int, position: Int) {
        if (position >= 0) HomeScreen.tapItem(shown(list), position)
        shown<View>(R.id.btn_earn_points).performClick()
        HomeScreen.idle(3)
    }

    @Test
    fun theFirstRunsTutorialStepsReachTheLauncherAndEndInTheColours() {
        // the server asks for the style tutorial on the first run; no ad has loaded (no fill)
        BillingManager.purchasedForTest = BillingSkus.getPremiumSku()
        FirebaseRemoteConfig.activateForTest(RemoteConfigManager.tutorialV2, "true")
        val screen = HomeScreen.start()
        val configs = InternalConfigs(screen.home)
        // the widget step: unpaid its button opens the store (which buys here), then the widget is applied
        pick(R.id.tutorial_rv, 1)
        pick(R.id.tutorial_rv, 1)
        pick(R.id.tutorial_rv, 3)
        pick(R.id.tutorial_rv, 6)
        assertEquals(listOf(2, 3, "ubuntu.ttf"), listOf(configs.consoleWidgetId, configs.consoleStyle, configs.getTerminalTypeface("")))
        // the text size: the wheel turned two sizes up from 11
        val wheel = shown<WheelPicker>(R.id.wheelPicker)
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 300f - wheel.height / 5 * 2, MotionEvent.ACTION_UP to 300f - wheel.height / 5 * 2))
            wheel.onTouchEvent(MotionEvent.obtain(t, t + 2000, action, 10f, y, 0))
        repeat(10) { HomeScreen.idle(1); wheel.computeScroll() }
        pick(0, -1)
        pick(R.id.tutorial_rv, 2)
        assertEquals(listOf(13, 2), listOf(configs.getTextSize(0), configs.resultView))
        // after the result style, the colours: a template tapped and applied
        pick(R.id.recyclerView, 4)
        assertEquals(Color.RED, configs.getTextColor(ColorType.THEME, 0))
    }

    /** the switch of the shown dialog's row titled [title], tapped */
    private fun toggle(title: String) {
        var row = HomeScreen.visible(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().last { it.text == title } as View
        while (row.findViewById<View>(R.id.config_value) == null) row = row.parent as View
        row.findViewById<View>(R.id.config_value).performClick()
        HomeScreen.idle(1)
    }

    @Test
    fun theAutoInputAndWindowButtonsOpenTheirPagesDialogs() {
        val screen = HomeScreen.start()
        val configs = InternalConfigs(screen.home)
        screen.home.config(IConfigBridge.AUTO_INPUT)
        HomeScreen.idle(1)
        toggle("Enable auto input")
        assertEquals(true, configs.isAutoInputEnabled)
        shown<View>(R.id.btn_more).performClick()
        assertEquals(TerminalActivity::class.java.name, screen.nextStarted()!!.component!!.className)

        screen.home.config(IConfigBridge.POPUP_WINDOW)
        HomeScreen.idle(1)
        toggle("Execute window")
        toggle("Input window")
        assertEquals(listOf(true, true), listOf(configs.isWindowExecuteEnabled, configs.isWindowTypeEnabled))
    }

    @Test
    fun theConfigMenusPickersCloseOrApplyOnAWatchedAdEachTheirOwn() {
        // unpaid, the ads filled: the picker's ad is loaded when it opens and plays on "Watch ad to apply"
        MobileAds.fill = true
        // the console's widgets, made again at each style shown, animate without end
        ShadowChoreographer.setPaused(true)
        val screen = HomeScreen.start()
        // its close button gives the choice up
        screen.click("Config")
        HomeScreen.tapItem(shown(R.id.recyclerView), 1)
        HomeScreen.tapItem(shown(R.id.tutorial_rv), 3)
        screen.click("Close")
        assertEquals(listOf(0, false), listOf(InternalConfigs(screen.home).consoleStyle, ShadowDialog.getLatestDialog().isShowing))
        screen.click("Config")
        HomeScreen.tapItem(shown(R.id.recyclerView), 1)
        val picker = ShadowDialog.getLatestDialog()
        pick(R.id.tutorial_rv, 3)
        assertEquals(3, InternalConfigs(screen.home).consoleStyle)
        assertEquals(false, picker.isShowing)
        // a second picker in the same home plays an ad of its own
        screen.click("Config")
        HomeScreen.tapItem(shown(R.id.recyclerView), 4)
        pick(R.id.tutorial_rv, 2)
        assertEquals(2, InternalConfigs(screen.home).getKeyboardStyle(0))
        // the colours' picker too, its ad watched on the first tap
        screen.click("Config")
        HomeScreen.tapItem(shown(R.id.recyclerView), 5)
        val colours = ShadowDialog.getLatestDialog()
        pick(R.id.recyclerView, 4)
        assertEquals(listOf(Color.RED, false), listOf(InternalConfigs(screen.home).getTextColor(ColorType.THEME, 0), colours.isShowing))
    }

    @Test
    fun theKeyboardsConfigButtonOpensTheMenuWhoseItemsOpenTheirPickers() {
        // no ad has loaded (no fill): the picker opens all the same, and its watch-ad button finds no ad
        BillingManager.purchasedForTest = BillingSkus.getPremiumSku()
        val screen = HomeScreen.start()
        screen.click("Config")
        HomeScreen.tapItem(shown(R.id.recyclerView), 4)
        val picker = ShadowDialog.getLatestDialog()
        pick(R.id.tutorial_rv, 2)
        assertEquals("Failed", ShadowToast.getTextOfLatestToast())
        assertEquals(0, InternalConfigs(screen.home).getKeyboardStyle(0))
        // premium bought (as the menu offers it): the choice is applied
        PurchaseDialog(screen.home, "config", PurchaseDialog.defaultConfig()).show()
        screen.click("Purchase")
        picker.findViewById<View>(R.id.btn_earn_points).performClick()
        assertEquals(2, InternalConfigs(screen.home).getKeyboardStyle(0))
        // another style applied, then one previewed and given up: the keys take the applied one again
        fun keysRadius() = (screen.views().filterIsInstance<TextView>().first { it.text == "q" }.background as GradientDrawable).cornerRadius
        screen.click("Config")
        HomeScreen.tapItem(shown(R.id.recyclerView), 4)
        pick(R.id.tutorial_rv, 4)
        screen.click("Config")
        HomeScreen.tapItem(shown(R.id.recyclerView), 4)
        HomeScreen.tapItem(shown(R.id.tutorial_rv), 0)
        assertEquals(0f, keysRadius())
        screen.click("Close")
        assertEquals(4 * screen.home.resources.displayMetrics.density, keysRadius())

        screen.click("Config")
        HomeScreen.tapItem(shown(R.id.recyclerView), 6)
        assertEquals("com.ss.berris.configs.ConfigActivity", screen.nextStarted()!!.component!!.className)
    }
}
