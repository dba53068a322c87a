package com.ss.berris.home

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.launcher.misc.SupportHelper
import billing.BillingSkus
import com.shinado.piping.keyboard.KeyboardStyle
import com.ss.berris.BillingService
import com.ss.berris.IEnter
import com.ss.berris.KeyboardSettings
import com.ss.berris.ThemeBundleFactory
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.ads.InterstitialHome
import com.ss.berris.analytics.Analytics
import com.ss.berris.appearance.ColorPickerDialog
import com.ss.berris.appearance.ConfigDialog
import com.ss.berris.appearance.ConsoleStyleDialog
import com.ss.berris.appearance.KeyboardStyleDialog
import com.ss.berris.appearance.ResultPage
import com.ss.berris.appearance.TerminalFontDialog
import com.ss.berris.appearance.TextSizeDialog
import com.ss.berris.appearance.TutorialDialog
import com.ss.berris.appearance.WidgetDialog
import com.ss.berris.appearance.WindowConfigDialog
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.configs.HomeConfigDialog
import com.ss.berris.store.ApplyForFreeDialog
import com.ss.berris.store.EarnPointDialog
import com.ss.common.ads.AdFactory
import com.ss.common.ads.FullScreenAd
import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.bridge.ICampaignBridge
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.bridge.ITutorialBridge
import indi.shinado.piping.pipes.core.StartPipeById
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The home screen (MAIN + HOME): hosts the launcher and answers what the launchers, pipes and dialogs ask of
 * their host: settings pages, unlocking, themes, campaigns, the style tutorial and purchases.
 */
class Home : InterstitialHome(), IConfigBridge, ICampaignBridge, ITutorialBridge, IEnter {

    /** ads shown to the user during the style tutorial */
    var clickCount = 0

    /** a new full-screen ad for each dialog that may show one (an ad shows once): the dialog loads it as it opens */
    val configs: FullScreenAd? get() = AdFactory.createFullScreenAd()

    /**
     * Purchased here means premium as wallpaperImpl reports it.
     */
    override fun isPurchased(): Boolean = isPremium()

    override fun restorePurchase(sku: String) {
        billingManager.querySkuDetails(listOf(sku), BillingSkus.skuType) { }
    }

    /**
     * The exit hint shows only while this app is not the default home.
     */
    override fun shouldShowExitHint(): Boolean = !settingsHelper.isDefaultHome

    fun isPremium(): Boolean = wallpaperImpl.isPremium()

    fun isVip(): Boolean = wallpaperImpl.isPremiumVip

    fun goPremium(redirectToGooglePlay: Boolean, source: String, then: (BillingService.PurchaseState) -> Unit) {
        requestPurchase(redirectToGooglePlay, source, then)
    }

    fun showUpgradeDialog(showNotNow: Boolean, source: String, then: (BillingService.PurchaseState) -> Unit) {
        requestPurchase(showNotNow, source, then)
    }

    fun showPurchaseDialog(redirectToGooglePlay: Boolean, source: String, then: (BillingService.PurchaseState) -> Unit) {
        requestPurchase(redirectToGooglePlay, source, then)
    }

    /** answers at once when the item is owned, else offers the purchase */
    fun checkPurchaseState(redirectToGooglePlay: Boolean, sku: String, then: (BillingService.PurchaseState) -> Unit) {
        // VIP is checked first, so a VIP who also bought the sku gets PURCHASED_VIP; when nothing
        // is owned, the sku itself is passed as the purchase source.
        when {
            isVip() -> then(BillingService.PurchaseState.PURCHASED_VIP)
            hasPurchased(sku) -> then(BillingService.PurchaseState.PURCHASED_SINGLE)
            else -> requestPurchase(redirectToGooglePlay, sku, then)
        }
    }

    fun setKeyboardStyle(keyboard: KeyboardStyle) {
        // Always stored in the internal configs; pushed to the plug-in only when it implements
        // KeyboardSettings.
        internalConfigs.setKeyboardStyle(keyboard.style)
        (pluginHandle as? KeyboardSettings)?.setKeyboardStyle(keyboard.style)
    }

    /** shows the new colours: the launcher is loaded again */
    fun reloadProjector() {
        restartActivity()
    }

    fun setPreviewBackground(bitmap: Bitmap, then: () -> Unit) {
        window.setBackgroundDrawable(BitmapDrawable(baseResources, bitmap))
        // then runs right after the background is set, on the same thread.
        then()
    }

    override fun config(page: Int) {
        when (page) {
            IConfigBridge.AUTO_INPUT -> ConfigDialog(this).show()
            IConfigBridge.POPUP_WINDOW -> WindowConfigDialog(this).show()
            IConfigBridge.DOCK -> HomeConfigDialog(this, ::onHomeConfigClicked).show()
            else -> openSettings(page)
        }
    }

    /** the home config menu's items: wallpaper, console, text, result, keyboard, colours (each its picker), all settings */
    private fun onHomeConfigClicked(item: Int) {
        // Each read of configs makes a new ad, so it is read once and the chosen dialog gets this
        // one.
        val ad = configs
        when {
            // Items 0 and 6 need no ad; items 1 to 5 do nothing when no ad could be made. Any
            // other item number does nothing.
            item == 0 -> selectWallpaper()
            item == 6 -> EventBus.getDefault().post(StartPipeById(10))
            item == 5 && ad != null -> ColorPickerDialog(this, false, ad).showWithCallback(false, ColorApplyCallback(this))
            // Lambdas, so only the picked dialog is built; item 3 takes index 2, the ResultPage.
            item in 1..4 && ad != null -> listOf<() -> TutorialDialog>({ ConsoleStyleDialog(this, false, ad) }, { TextSizeDialog(this, false, ad) },
                { ResultPage(this, false, ad) }, { KeyboardStyleDialog(this, false, ad) })[item - 1]().showWithCallback(false) { _, _, _ -> }
        }
    }

    override fun selectColorTemplate(type: String) {
        log("select color template: $type")
        // The type is only logged; every template opens the same options page.
        openSettings(ConfigFragment.OPTIONS)
    }

    /** the settings page [page], starting from the launcher's theme values */
    private fun openSettings(page: Int) =
        ConfigFragment.startTerminal(this, ThemeBundleFactory().createBundle(this, pluginHandle, packageName), page)

    override fun rateUs(fromUser: Boolean, callback: (Boolean) -> Unit) {
        SupportHelper.rateUs(this)
        // Reports true as soon as the rating page is asked for, whatever the user does there.
        callback(true)
    }

    override fun selectConsole() {
        WidgetSelectDialog2(this).show()
    }

    override fun selectBannerWidget(callback: (Int) -> Unit) {
        WidgetSelectDialog(this, callback).showWidgetDialog()
    }

    override fun applyForFree(sku: String, preview: String, callback: (IConfigBridge.Status) -> Unit) {
        ApplyForFreeDialog(this, sku, preview).showDialog(true, callback)
    }

    /** the plug-in lock's free method: the user who takes it (the ad watched) goes on to earn the unlock (GO_EARN_POINTS) */
    override fun showFreeMethodDialog(from: String, callback: (IConfigBridge.Status) -> Unit) {
        ApplyForFreeDialog(this, from, "").showDialog(false) {
            // Only APPLIED is turned into GO_EARN_POINTS; every other status passes through
            // unchanged.
            callback(if (it == IConfigBridge.Status.APPLIED) IConfigBridge.Status.GO_EARN_POINTS else it)
        }
    }

    /** the earn-points dialog; a status other than APPLIED may still unlock when the interstitial is shown */
    override fun watchAdToUnlock(sku: String, preview: String, manual: Boolean, callback: (IConfigBridge.Status) -> Unit) {
        log("watch ad to unlock $sku, manual: $manual")
        EarnPointDialog(this, sku, preview, false, configs).showWithCallback(StatusChangeHandler(callback, this, sku))
    }

    override fun displayThemes(from: String) {
        ThemeDialogHelper(this).showThemeDialog()
    }

    fun displayThemes(from: String, view: View, then: (Boolean) -> Unit) {
        // view must be a RecyclerView, else the cast throws ClassCastException.
        adManager.showThemeList(billingManager, view as RecyclerView, from, false, then)
    }

    override fun selectPlugins(pluginId: Int, selected: Int, callback: (Int, Boolean) -> Unit) {
        PluginSelectDialog(pluginId, selected, this, billingManager).showPluginDialog(callback)
    }

    override fun displayCampaign(container: ViewGroup, type: String, from: String, style: Int,
                                 onLoaded: () -> Unit, onError: () -> Unit, onClosed: () -> Unit) {
        adManager.displayInto(this, type, container, style, from, onLoaded, onError, onClosed)
    }

    /** the style tutorial: its steps in their order (widget, console style, font, text size, result style), then the colours */
    override fun startTutorial(callback: (Boolean) -> Unit) {
        val steps = listOf<(FullScreenAd) -> TutorialDialog>({ WidgetDialog(this, true, it) }, { ConsoleStyleDialog(this, true, it) },
            { TerminalFontDialog(this, true, it) }, { TextSizeDialog(this, true, it) }, { ResultPage(this, true, it) })
        fun step(index: Int) {
            // Each step gets its own new ad; if none can be made, the tutorial stops and reports
            // false. A step opens only after the one before it proceeds.
            steps[index](configs ?: return callback(false)).showWithCallback(true) { proceed, shown, adsDisplayed ->
                if (proceed && index < steps.size - 1) step(index + 1)
                else {
                    // Reached when a step does not proceed or after the last one (index 4 of 5);
                    // the results are applied only when all five proceeded.
                    if (proceed) ApplyResultsHandler(this).invoke(proceed, shown, adsDisplayed)
                    callback(proceed)
                }
            }
        }
        step(0)
    }

    /** a plug-in's login-to-unlock offer asks for the sign-in */
    @Subscribe
    fun onLoginRequest(event: LoginRequestEvent) {
        // event.flag tells LoginActivity what the sign-in is for.
        LoginActivity.start(this, event.flag)
    }

    override fun onPipeEntered(id: Int) {
        // Logged as the event "enter" with the pipe id as text.
        Analytics.logEvent(this, "enter", id.toString())
    }
}
