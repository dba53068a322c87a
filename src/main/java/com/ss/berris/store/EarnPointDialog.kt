/*
 * Shows a reward-ad dialog whose layout and extra views depend on the `from` string, and records
 * progress in `status` as the base class reports loading, watching, reward, failure and dismissal.
 * A caller sets the completion callback through showWithCallback, which then runs showDialog. On
 * dismissal, a status already treated as final goes straight to that callback. Any other status
 * falls back, in order, to the apply-for-free dialog, a preloaded interstitial, or an
 * AD_NOT_DISPLAYED result. The interstitial is requested only from onLoaded and is stored only
 * when its listener's onShown fires.
 */
package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import billing.BaseRewardDialog
import billing.BillingSkus
import com.ss.aris.PluginRegistry
import com.ss.arison.plugins.PluginSettings
import com.ss.a2is.hud.R
import com.ss.berris.ads.AdPlacement
import com.ss.berris.ads.InterstitialHelper
import com.ss.berris.tracking.AdTracker
import com.ss.berris.home.Home
import com.ss.common.WrapImageLoader
import com.ss.common.ads.AdFactory
import com.ss.common.ads.FullScreenAd
import com.ss.views.CodingTextView
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.utils.DisplayUtil
import app.analytics.RemoteConfigManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * `preview` is an image URL shown in the preview or new-plugin view. `from` picks the layout in
 * showDialog and decides how onRewarded and onWatched behave.
 */
open class EarnPointDialog(activity: Activity, from: String, preview: String,  forTest: Boolean = false, ad: FullScreenAd? = null)
    : BaseRewardDialog(activity, from, forTest, R.style.MGDialog, false, ad){

    /**
     * Assigned only in the load listener's onShown. While it is null, displayAd just reports
     * AD_NOT_DISPLAYED.
     */
    private var interstitialAd: FullScreenAd? = null
    private val previewUrl = preview
    /**
     * Keeps the "reward not finished" hint in onWatched to a single showing per dialog.
     */
    private var rewardHint = false
    /**
     * Read by onDismissed to choose between finishing directly and trying a fallback. It is also
     * the value passed to onFinished after an interstitial closes.
     */
    protected var status = IConfigBridge.Status.NONE

    /**
     * A no-op until showWithCallback replaces it, so calling showDialog alone reports results
     * nowhere.
     */
    private var onFinished: ((status: IConfigBridge.Status) -> Unit) = {}

    private val configs = InternalConfigs(activity)
    private val adManager: AdTracker = AdTracker(activity)

    /**
     * For applyKeyboard and removeAd, a reward becomes APPLIED at once and the dialog closes.
     * Other sources auto-apply when epAutoApply is set; otherwise they wait for the user to press
     * Apply.
     */
    override fun onRewarded() {
        // REWARDED is not one of the statuses onDismissed treats as final. A user who closes
        // without pressing Apply therefore still goes through the fallback path.
        status = IConfigBridge.Status.REWARDED
        if(from == "applyKeyboard"){
            status = IConfigBridge.Status.APPLIED

            closeWithResult()
            return
        }

        if(from == "removeAd"){
            // A separate Dialog object, dismissed only by its own OK button.
            val wd = Dialog(context, R.style.MGDialog)
            wd.setContentView(R.layout.dialog_ads_removed_by_ads)
            wd.show()

            val mgdc = RemoteConfigManager()
            val tv = wd.findViewById<TextView>(R.id.console_ad_removed_tv)
            val confTxt = context.getString(
                R.string.msg_console_ad_removed
                , mgdc.getIntByCountry(context, RemoteConfigManager.removeAdPeriodHour, RemoteConfigManager.hoursPerDay)
            )
            // The string resource contains markup, so it is rendered through Html.fromHtml rather
            // than set as plain text.
            tv.text = Html.fromHtml(confTxt)

            wd.findViewById<View>(R.id.btn_ok).setOnClickListener { v -> dismissDialog(wd, v) }

            status = IConfigBridge.Status.APPLIED
            closeWithResult()
        }else{
            if(RemoteConfigManager().getBoolean(RemoteConfigManager.epAutoApply)){
                status = IConfigBridge.Status.APPLIED
                closeWithResult()
            }else{
                // Disabled while the ready text types. setButtonText re-enables it later and
                // rebinds its click to onApplyClicked.
                findViewById<View?>(R.id.btn_earn_points)?.isEnabled = false
                findViewById<CodingTextView>(R.id.hint_ctv)?.let {
                    it.typeText(
                        context.getString(R.string.ready_to_apply),
                        CodingTextView.Style.defaultStyle()
                    ) {
                        showApplyButton()
                    }
                } ?: run {
                    setButtonText()
                }
            }
        }
    }

    private fun showApplyButton(){
        setButtonText()
    }

    /**
     * Once the reward ad has loaded, also preloads an interstitial for the dismissal fallback. It
     * skips this when one is already loaded or InterstitialHelper reports the placement
     * unavailable.
     */
    override fun onLoaded() {
        super.onLoaded()
        status = IConfigBridge.Status.LOADED

        if(!isInterstitialLoaded()){
            val adPos = AdPlacement.Helper.getTypeRewardInterstitial()
            val mgDialogEnabled = InterstitialHelper.isAdAvailable(context, tracker, adPos)
            if(!mgDialogEnabled) return

            logMessage("load interstitial ad")
            loadInterstitialAd()
        }
    }

    /**
     * WATCHED is not final in onDismissed, so closing after a partial watch still tries a
     * fallback. applyKeyboard closes at once instead.
     */
    override fun onWatched() {
        super.onWatched()

        status = IConfigBridge.Status.WATCHED
        if(from == "applyKeyboard"){
            closeWithResult()
            return
        }

        if(!rewardHint){
            rewardHint = true
            findViewById<CodingTextView>(R.id.hint_ctv)?.let {
                it.typeText(
                    context.getString(R.string.reward_not_finish),
                    CodingTextView.Style.defaultStyle()
                ) {
                    doNothing()
                }
            }
        }
    }

    /**
     * status is set before delegating, so anything the base call triggers already sees FAILED,
     * which onDismissed treats as final.
     */
    override fun onFailed() {
        status = IConfigBridge.Status.FAILED
        super.onFailed()
    }

    override fun onLoading() {
        status = IConfigBridge.Status.LOADING
        super.onLoading()
    }

    /**
     * Returns false here, so neither showDialog nor onDismissed routes to ApplyForFreeDialog
     * unless a subclass overrides this.
     */
    open fun isApplyEnabled(): Boolean{
        return false
    }

    fun showDialog() {
        trackEvent("_show")

        // When apply-for-free is enabled and its recorded display count has reached the limit,
        // this dialog shows no layout and hands over to applyForFree.
        if(isApplyEnabled() && hasReachedDisplayLimit()){
            applyForFree()
            return
        }
        // Any source not listed gets the themes layout. The three preview sources share the
        // limited-time-offer layout.
        when(from){
            "unlock"            ->  setContentView(R.layout.dialog_earn_point_to_unlock)
            "previewTheme"      ->  setContentView(R.layout.dialog_earn_point_4_limited_time_offer)
            "previewPlugin"     ->  setContentView(R.layout.dialog_earn_point_4_limited_time_offer)
            "previewWidget"     ->  setContentView(R.layout.dialog_earn_point_4_limited_time_offer)
            "keyboard"          ->  setContentView(R.layout.dialog_earn_point_4_keyboard)
            "removeAd"          ->  setContentView(R.layout.dialog_remove_ad_by_ad)
            "widget"            ->  setContentView(R.layout.dialog_earn_point_4_widgets)
            "plugin1", "plugin2"->  setContentView(R.layout.dialog_earn_point_4_plugins_v3)
            "unlock1", "unlock2"->  setContentView(R.layout.dialog_earn_point_4_the_other_plugin)
            "applyKeyboard"     ->  setContentView(R.layout.dialog_loading_rewarded_ads)
            else                ->  setContentView(R.layout.dialog_earn_point_4_themes)
        }

        findViewById<TextView?>(R.id.offer_time)?.let {
            val df = SimpleDateFormat("MM-dd", Locale.getDefault())

            // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. The window runs from 09:00 on the day
            // before now to 09:00 on the day after, each shown as MM-dd.
            val begin = df.format(Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000)) + " 09:00"
            val end = df.format(Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000)) + " 09:00"

            it.text = context.getString(R.string.offer_time, begin, end)
        }

        if(from == "unlock"){
            findViewById<View?>(R.id.themes)?.visibility = View.VISIBLE
            (activity as Home).displayThemes(from, findViewById<View>(R.id.themeRv)!!){
                status = IConfigBridge.Status.AD_DISABLED
                closeWithResult()
            }
        }

        if(from == "removeAd"){
            val cfg = RemoteConfigManager()
            findViewById<TextView?>(R.id.watch_ad_tv)?.let {
                it.text = Html.fromHtml(
                    context.resources.getString(R.string.remove_ads_by_watching_ads
                        , cfg.getIntByCountry(context, RemoteConfigManager.removeAdPeriodHour, RemoteConfigManager.hoursPerDay)))
            }
        }


        findViewById<ImageView?>(R.id.preview)?.let {
            // With a non-empty URL, the image slides in from 100dp to the left while animating to
            // full opacity over 300 ms.
            if(previewUrl.isNotEmpty()){
                WrapImageLoader.getInstance().displayImage(previewUrl, it)

                it.translationX = DisplayUtil.dip2px(context, -100f)
                it.animate().alpha(1f).translationX(0f).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
            }
        }
        if(from == "unlock"){
            findViewById<TextView?>(R.id.hint_tv)?.let {
                it.text =
                    Html.fromHtml(context.getString(R.string.unlock_widget_watching_ad, BillingSkus.currentPrice()))
            }
        }

        if(from == "plugin1" || from == "plugin2" || from == "unlock1" || from == "unlock2"){
            val pluginSettings = PluginSettings(activity)
            val plugin: ImageView
            val pluginNew: ImageView
            var i = 1
            var startX = 100f

            // the slot being replaced shows the new plugin, the other one keeps its current plugin
            if(from.endsWith("1")) {
                plugin = findViewById<ImageView>(R.id.plugin2)!!
                pluginNew = findViewById<ImageView>(R.id.plugin1)!!
                // `i` is the slot kept unchanged. For plugin1 it is slot 2 and the new icon slides
                // in from -100dp. For plugin2 it is slot 1 and the icon comes from +100dp.
                i = 2
                startX = -100f
            }else {
                plugin = findViewById<ImageView>(R.id.plugin1)!!
                pluginNew = findViewById<ImageView>(R.id.plugin2)!!
            }

            // A stored id of -1 is replaced by that slot's default from integer resources.
            val targetPlugin: Int = resolveSlot(i, pluginSettings.getSlot(i))
            plugin.setImageResource(PluginRegistry.getPluginDrawable(targetPlugin))
            WrapImageLoader.getInstance().displayImage(previewUrl, pluginNew)

            pluginNew.translationX = DisplayUtil.dip2px(context, startX)
            pluginNew.animate().alpha(1f).translationX(0f).setDuration(300).setInterpolator(DecelerateInterpolator()).start()
        }

        setupListeners()
        onShowing()

        // This source shows a loading layout and moves to LOADING without a button press.
        if(from == "applyKeyboard"){
            onLoading()
        }
    }

    /**
     * Binds the earn button, hides the premium button, and makes the dialog non-cancelable so the
     * back key is handled only by the key listener below.
     */
    fun setupListeners() {
        val earnPointsButton = findViewById<View>(R.id.btn_earn_points)
        earnPointsButton?.setOnClickListener { onEarnPointsClick(it) }
        findViewById<View?>(R.id.btn_go_premium)?.visibility = View.GONE

        setCancelable(false)
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode != KeyEvent.KEYCODE_BACK) return false
                // The up event is consumed without action, so each back press is handled once, on
                // key down.
                if (event.action != KeyEvent.ACTION_DOWN) return true
                val ad = fullScreenAd
                // While the reward ad is still loading and a ready full-screen ad exists, back
                // shows that ad instead of closing. Otherwise back dismisses the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK
                    && status == IConfigBridge.Status.LOADING
                    && ad != null
                    && ad.isReady()
                ) {
                    trackEvent("showOnBack")
                    showAdOnBack(ad)
                    return true
                }
                dialog.dismiss()
                return true
            }
        })
    }

    private fun dismissDialog(wd: Dialog, v: View){
        wd.dismiss()
    }

    /**
     * Only an APPLIED result passes through and stamps the apply_4_free campaign time. Any other
     * result is reported as AD_NOT_DISPLAYED.
     */
    private fun applyForFree(){
        logMessage("go apply4free")

        ApplyForFreeDialog(activity, from, previewUrl).showDialog(false) { s ->
            logMessage("apply4free -> $s")
            if(s == IConfigBridge.Status.APPLIED) {
                onFinished(IConfigBridge.Status.APPLIED)
                configs.updateCampaignLastDisplayTime("apply_4_free")
            }else
                onFinished(IConfigBridge.Status.AD_NOT_DISPLAYED)
        }
    }

    override fun onCampaignDisplayed() {
        status = IConfigBridge.Status.CAMPAIGN_DISPLAYED

        super.onCampaignDisplayed()
    }

    override fun onDismissed() {
        super.onDismissed()

        logMessage("on dismiss -> $status")
        val conf = RemoteConfigManager()
        val displayAd = conf.getBoolean(RemoteConfigManager.shouldDisplayAdNotEarningPts)
        // These five statuses end the flow here. Others, such as NONE, LOADED, WATCHED or
        // REWARDED, go on to a fallback.
        when(status){
            IConfigBridge.Status.APPLIED,
            IConfigBridge.Status.PURCHASED,
            IConfigBridge.Status.FAILED,
            IConfigBridge.Status.CAMPAIGN_DISPLAYED,
            IConfigBridge.Status.AD_DISABLED-> {
                onFinished(status)
                return
            }
            else -> {
                logMessage("try display ad: $status")
            }
        }

        if(isApplyEnabled()){
            applyForFree()
        }else if(displayAd){
            displayAd()
        }else{
            onFinished(IConfigBridge.Status.AD_NOT_DISPLAYED)
        }
    }

    /**
     * If an interstitial is stored, onFinished runs with the current status when it closes. If
     * none is stored, or showAd returns anything but FullScreenAd.ok, AD_NOT_DISPLAYED is reported
     * at once.
     */
    private fun displayAd() {
        val displayResult = interstitialAd?.showAd(object : FullScreenAd.FullScreenAdCallback {
            override fun onLoaded(ad: FullScreenAd) {

            }

            override fun onFailed(ad: FullScreenAd) {

            }

            override fun onClosed() {
                onFinished(status)
            }

        })
        logMessage("displayAd: $displayResult")
        if(displayResult == null || displayResult != FullScreenAd.ok){
            onFinished(IConfigBridge.Status.AD_NOT_DISPLAYED)
        }
    }

    val self: EarnPointDialog
        get() = this

    private fun doNothing() {
    }

    /**
     * Returns quietly when the factory yields no ad. The listener is attached after load is
     * called, and the tracker records success in the same onShown call that stores the ad.
     */
    private fun loadInterstitialAd(){
        val adPos = AdPlacement.Helper.getTypeRewardInterstitial()
        val adId = AdPlacement.Helper.getAdId(context, adPos)
        val ad = AdFactory.FACTORY.createFullScreenAd() ?: return

        ad.load(activity, adId)
        adManager.onLoadStarted(adPos)
        logMessage("loading ad....$adPos, $adId")

        ad.setListener(object : FullScreenAd.FullScreenAdListener{
            override fun onError(msg: String) {
                logMessage("ad error: $msg")
                adManager.onLoadFailed(adPos, msg)
            }

            override fun onShown(loadedAd: FullScreenAd) {
                logMessage("ad loaded")
                adManager.onLoadSucceeded(adPos)
                interstitialAd = ad
            }
        })
    }

    /**
     * Types the label into button_ctv and only then enables the earn button for applying. Layouts
     * without button_ctv leave the button as it was.
     */
    fun setButtonText(res: Int = R.string.apply) {
        findViewById<CodingTextView?>(R.id.button_ctv)?.let {
            it.typeText(context.getString(res), CodingTextView.Style.defaultStyle()){
                enableEarnButton()
            }
        }
    }

    /**
     * The limit defaults to 2. For example, a display count of 2 gives true and a count of 1 gives
     * false.
     */
    private fun hasReachedDisplayLimit(): Boolean{
        val displayedCount = configs.getCampaignDisplayTimes("apply_4_free")
        val drConfig = RemoteConfigManager()
        val displayLimit = drConfig.getIntByCountry(context, RemoteConfigManager.applyDisplayLimit, 2)

        return displayedCount >= displayLimit
    }

    private fun enableEarnButton() {
        findViewById<View?>(R.id.btn_earn_points)?.isEnabled = true
        findViewById<View?>(R.id.btn_earn_points)?.setOnClickListener { onApplyClicked(it) }
    }

    private fun onApplyClicked(view: View) {
        status = IConfigBridge.Status.APPLIED
        closeWithResult()
    }

    /**
     * -1 means no plugin is stored for the slot. Slot 1 uses slot1_default_id and any other number
     * uses slot2_default_id.
     */
    private fun resolveSlot(plugin1Or2: Int, pluginById: Int): Int {
        var id = pluginById
        if (id == -1) {
            id =
                context.resources.getInteger(if(plugin1Or2==1) R.integer.slot1_default_id else R.integer.slot2_default_id)
        }
        return id
    }

    private fun onEarnPointsClick(view: View) {
        earnPoints()
    }

    /**
     * The callback must be set first, because showDialog can call applyForFree immediately, and
     * that path invokes onFinished.
     */
    fun showWithCallback(then: (status: IConfigBridge.Status) -> Unit) {
        onFinished = then
        showDialog()
    }

}
