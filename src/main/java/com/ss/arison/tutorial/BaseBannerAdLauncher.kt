/*
 * Shows one sponsored banner inside a plugin window placed in the banner placeholder, on top of
 * the feed-ad launcher. onAdFailed and onAdShown are the entry points. Each either shows a banner
 * held back from an earlier load or calls loadBannerAd, whose callback displays the loaded agent
 * at once or queues it while in background. Every display attempt ends in scheduleReload2, which
 * either loads again immediately with the reload1 tag or posts reloadRunnable2 after reloadDelay2
 * seconds. The adLoading, adLoaded and adFailed flags stop overlapping loads and repeated listener
 * callbacks, and onPause cancels pending reloads.
 */
package com.ss.arison.tutorial

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.analytics.RemoteConfigManager
import com.ss.aris.open.console.Console
import com.ss.arison.DrawableResources
import com.ss.arison.ViewIds
import com.ss.arison.plugins.PluginContext
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginWindow
import com.ss.berris.BillingService
import com.ss.berris.ads.AdPlacement
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AppConfig
import com.ss.berris.options.Toggle
import com.ss.common.CommonApplication
import com.ss.common.Logger
import com.ss.common.ads.AdFactory
import com.ss.common.ads.BannerAgent
import indi.shinado.piping.bridge.ICampaign

abstract class BaseBannerAdLauncher : BaseFeedAdLauncher(){

    private fun l(s: String){
        Logger.d("WinAd@Banner", s)
    }

    private fun f(s: String){
        Analytics.logEvent(this, "Mo4N", s)
    }

    /**
     * Agent of the latest request, kept only so that onDestroy can destroy it.
     */
    private var loadingAd: BannerAgent? = null
    /**
     * Agent waiting for its delayed redisplay after a reload1 load; onDestroy also destroys it.
     */
    private var redisplayAd: BannerAgent? = null
    /**
     * True from the request until onLoaded or onError, and any loadBannerAd call in that window
     * returns early.
     */
    private var adLoading = false
    /**
     * Reset at each request, so onLoaded can tell the first load from later reload callbacks of
     * the same agent.
     */
    private var adLoaded = false
    /**
     * Set at the first display; after that isAdAvailable uses the reload gap and visible count
     * instead of the per-placement interval.
     */
    private var hasDialogAdDisplayed = false
    private var adFailed = false

    /**
     * Placement used for the ID lookup, for tracking, and in the key ad_space_<placement> that
     * stores the last display time.
     */
    private var adSpace2 = AdPlacement.getTypeHighEcpm()
    /**
     * Agent queued by displayOrQueue2 while in background; onAdShown and onAdFailed show and clear
     * it before loading anything new, and each new request clears it.
     */
    private var bannerAd2: BannerAgent? = null
    /**
     * Cached lookup that stays null when the view is missing, so the next call looks again.
     */
    private var view2: ViewGroup? = null
    /**
     * Counts isAdAvailable calls after the first display; reaching the remote maximum resets it to
     * 0 and drops the interval to 0 for that check.
     */
    private var ad_count = 0

    /**
     * Tag of the queued load, which gets suffix 1 or 2 when the queued agent is finally shown.
     */
    private var pending2 = ""
    private var reloadScheduled2 = false
    /**
     * Seconds between reloads, read from one of two remote keys depending on the app variant; 0 or
     * less turns off reloading in scheduleReload2.
     */
    private val reloadDelay2 = this@BaseBannerAdLauncher.settings.getInt(
        if("a3is" == AppConfig.getVariant()){
            RemoteConfigManager.adBannerReload2
        }else {
            RemoteConfigManager.adBannerReload
        }
    )
    /**
     * Reload method: 1 loads the next banner right after a display and redisplays it after a
     * delay, while any other value waits first and then loads.
     */
    private val reloadType2 = this@BaseBannerAdLauncher.settings.getInt(
        if("a3is" == AppConfig.getVariant()){
            RemoteConfigManager.adBannerReloadMethod2
        }else {
            RemoteConfigManager.adBannerReloadMethod
        })
    /**
     * Clears the flag before loading so that the display following this load can schedule again.
     */
    private val reloadRunnable2 = Runnable {
        reloadScheduled2 = false
        loadBannerAd("reload0")
    }

    /**
     * 显示广告，如果此时暂停了，就先保存起来稍后显示
     */
    private fun displayOrQueue2(s: String, bv: BannerAgent){
        if(!isInBackground()){
            displayAd2(s, bv)
        }else {
            l("call display but paused")
            f(s+ "_paused")
            pending2 = s
            bannerAd2 = bv
            getAdTracker().trackQueued(adSpace2)
        }
    }

    /**
     * Wraps the agent's view in a plugin window titled SPONSORED with a close button, then
     * schedules the next reload even when no view was created.
     */
    private fun displayAd2(s: String, bv: BannerAgent){
        // Premium users get no banner and no reload.
        if(isPremium) return
        f(s + "_display")
        val now = System.currentTimeMillis()
        // isAdAvailable measures its interval from this stored time.
        configurations.updateCampaignLastDisplayTime("ad_space_$adSpace2")
        getAdTracker().trackDisplayed(adSpace2)
        hasDialogAdDisplayed = true
        l("do display: $adSpace2")
        val v = bv.createView(that) {
            f(s + "_impression")
        }
        if (v != null) {
            val vg = getPlaceholderView()
            vg?.removeAllViews()
            val pl: PluginWindow = PluginFactory.createPlugin(configurations.consoleStyle)
            pl.bindTerminal(object : PluginContext {
                override fun onDestroy() {}
                override fun getName(): String {
                    return "SPONSORED"
                }

                override fun getConsole(): Console {
                    return this@BaseBannerAdLauncher
                }

                override fun getContext(): Context {
                    return that
                }

            }, vg)
            pl.setTitleColor(getThemeTextColor())
            // Closing removes and destroys the banner and prompts with the source bannerAd, which
            // showPremiumPrompt below excludes from loading a new banner.
            pl.setConfigButton(DrawableResources.ic_close) {
                vg?.removeAllViews()
                vg?.visibility = View.GONE
                bv.destroy()
                showPremiumPrompt("bannerAd")
            }
            pl.addView(v)
            pl.revealContent {}
            vg?.addView(pl.view)
            vg?.visibility = View.VISIBLE
        }else{
            l("view is null")
            getAdTracker().trackFailed(adSpace2, "nil")
        }
        scheduleReload2()
    }

    /**
     * Requests one banner. With the default callback, a reload1 tag keeps the agent and posts a
     * redisplay after 30 s for campaign agents or reloadDelay2 otherwise; this is skipped if a
     * redisplay is already scheduled, and the redisplay is dropped if the screen has stopped. Any
     * other tag displays or queues at once.
     */
    private fun loadBannerAd(s: String, then: (ad: BannerAgent)->Unit = {
        bv -> if(s.startsWith("reload1")){
            if(reloadScheduled2){
                l("already scheduled")
            }else{
                reloadScheduled2 = true
                redisplayAd = bv
                val delay = if(bv is ICampaign){
                    30
                }else{
                    reloadDelay2
                }
                l("schedule redisplay, $bv, $delay")
                f("sc_redisplay")
                getHandler().postDelayed({
                    reloadScheduled2 = false
                    if(!isStopped()){
                        displayOrQueue2(s, bv)
                    }
                }, delay * 1000L)
            }
        }else{
            displayOrQueue2(s, bv)
        }}) {
        // While paused the request is dropped without any retry.
        if (isPausedState()) {
            l( "hasBannerWidgetDisplayed == true")
            return
        }
        // Until the application reports ready, the same tag and callback are retried every second.
        if (!CommonApplication.getInstance().isReady) {
            getHandler().postDelayed({ loadBannerAd(s, then) }, 1000)
            l( "not inited, wait for 1s")
            return
        }
        if (adLoading) {
            l("ad is being loaded")
            return
        }
        adLoaded = false
        adFailed = false
        adLoading = true
        var id = AdPlacement.getAdId(that, adSpace2)
        l("loadBannerAd $adSpace2, $id")
        // A queued agent that has not been shown yet is discarded by a new request.
        bannerAd2 = null
        getAdTracker().trackRequested(adSpace2)
        val ad = AdFactory.FACTORY.createBannerAgent()
        this.loadingAd = ad
        if (ad != null) {
            f(s)
            ad.initialize(that, id)
            ad.setListener(object : BannerAgent.BannerListener {
                override fun onError(agent: BannerAgent, error: String) {
                    // Only the first onError of a request is handled.
                    if(adFailed){
                        l("ad has already failed!")
                        return
                    }

                    f("${s}_error")
                    adFailed = true
                    adLoading = false
                    l("onError:$error")
                    getAdTracker().trackFailed(adSpace2, error ?: "NULL")
                    l("allAdsNotAvailable2")
                    // On failure the bottom widget takes over and the placeholder is emptied and
                    // hidden.
                    showBottomWidget()
                    val vg = getPlaceholderView()
                    vg?.removeAllViews()
                    vg?.visibility = View.GONE
                }


                override fun onLoaded(agent: BannerAgent) {
                    l( "onAdLoaded: $agent")
                    f(s + "_loaded")
                    // Only the first onLoaded of a request reaches the callback; later ones are
                    // tracked as reloads.
                    if(!adLoaded){
                        adLoading = false
                        adLoaded = true
                        l("onAdLoaded:")
                        getAdTracker().trackLoaded(adSpace2)
                        if (agent != null) then(agent)
                    }else{
                        f(s + "_reloaded")
                        l("reload")
                        getAdTracker().trackReloaded(adSpace2)
                    }
                }

                override fun onClosed(agent: BannerAgent) {
                    getAdTracker().trackExited(adSpace2)
                }
            })
            ad.load()
        } else {
            l("null")
            l("allAdsNotAvailable3")
            showBottomWidget()
        }
    }

    /**
     * Lookup errors are swallowed and leave the cache null.
     */
    open fun getPlaceholderView(): ViewGroup?{
        if(view2 == null) {
            try {
                view2 = findViewById<ViewGroup>(ViewIds.banner_placeholder)
            } catch (e: Exception) {}
        }
        return view2
    }

    /**
     * Runs when the feed ad fails. If ads are disabled, the bottom widget shows. If enabled is
     * set, it holds off. A queued banner shows with suffix 2. Otherwise a banner loads only if
     * isAdAvailable allows it.
     */
    override fun onAdFailed() {
        l("feedAdNotAvailable")
        if(AppConfig.isAdDisabled()){
            showBottomWidget()
            return
        }

        if(enabled){
            l("disable ad on hold")
            return
        }

        bannerAd2?.let {
            displayAd2("${pending2}2", it)
            bannerAd2 = null
            return
        }

        getAdTracker().trackOpportunity(AdPlacement.getTypeHighEcpm())
        if (isAdAvailable()){
            loadBannerAd("load")
        }else{
            l("allAdsNotAvailable4")
            showBottomWidget()
        }
    }

    /**
     * Needs a placeholder, no purchase, the placement enabled and enough minutes since the last
     * display. Example after a first display, with max visible 3 and gap G: the 1st and 2nd calls
     * need G minutes, and the 3rd resets the count and needs none.
     */
    private fun isAdAvailable(): Boolean{
        val pl = this.getPlaceholderView()
        if(pl == null){
            l("place holder == null")
            return false
        }
        val bl = (that as BillingService).isPurchased()
        val t = adSpace2
        // A purchase returns before the counter changes.
        if(bl) return false
        val MAX_VISIBLE = this@BaseBannerAdLauncher.settings.getInt(RemoteConfigManager.adBannerMaxVisible)
        val interval = if(hasDialogAdDisplayed){
            if(++ad_count < MAX_VISIBLE) this@BaseBannerAdLauncher.settings.getInt(RemoteConfigManager.adGapBannerReload)
            else{
                ad_count = 0
                0
            }
        }else {
            // Before any display, the per-placement interval applies unless intervals are turned
            // off in config.
            if (AppConfig.noAdInterval()) 0 else AdPlacement.getAdIntSetting(t)
        }

        var length = 0L
            var lastDisplayTime = configurations.getCampaignLastDisplayTime("ad_space_$t", 0)
        // With no stored time, the current time is stored and used, so 0 minutes have passed and
        // the check passes only when the interval is 0.
        if(lastDisplayTime == 0L){
            lastDisplayTime = System.currentTimeMillis()
            configurations.updateCampaignLastDisplayTime("ad_space_$t")
        }

        if (lastDisplayTime != 0L) {
            // Whole minutes rounded down by integer division: 150 seconds gives 2.
            length = (System.currentTimeMillis() - lastDisplayTime) / (60 * 1000)
        }

        val contains = AdPlacement.isAdEnabled(that, t)

        val b = bl.not() && contains && length >= interval

        l( "ad available: "+
                        "blocked[$bl], " +
                        "type[$t], " +
                        "visible[$ad_count], " +
                        "MAX[$MAX_VISIBLE], " +
                        "hasDialogAdDisplayed[$hasDialogAdDisplayed], " +
                        "enabled[$contains], " +
                        "length[$length], " +
                        "interval[$interval]" +
                        " -> $b")

        return b
    }

    /**
     * Closing any other prompt may load a banner if the remote flag allows it; closing a banner
     * passes bannerAd, so it does not load another.
     */
    override fun showPremiumPrompt(from: String){
        super.showPremiumPrompt(from)
            if(from != "bannerAd" && settings.getBoolean(RemoteConfigManager.loadBannerOnFClosed)){
                onAdFailed()
            }
    }

    /**
     * display the queued ad, or load a new one
     */
    override fun onAdShown() {
        l("onResumeLoadOrDisplayAd")
        bannerAd2?.let {
            l("bannerAd != null")
            // Suffix 1 marks a display from this path and suffix 2 one from onAdFailed; this path
            // loads without checking isAdAvailable.
            displayAd2("${pending2}1", it)
            bannerAd2 = null
        }?:run{
            l("bannerAd == null")
            loadBannerAd("load")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingAd?.destroy()
        bannerAd2?.destroy()
        redisplayAd?.destroy()
    }

    /**
     * For method 1 the flag stays set, because its redisplay is an inline post that
     * removeCallbacks does not cancel and that clears the flag itself; for other methods the flag
     * is cleared together with the runnable.
     */
    override fun onPause() {
        super.onPause()
        setInBackground(true)
        if(reloadScheduled2){
            f("reload_cancelled")
            if(reloadType2 != 1) reloadScheduled2 = false
        }
        getHandler().removeCallbacks(reloadRunnable2)
    }

    /**
     * Runs after every display attempt by a non-premium user.
     */
    private fun scheduleReload2(){
        if(reloadDelay2 > 0){
            if(reloadType2 == 1){
                // Loads at once; the reload1 callback then delays the redisplay.
                loadBannerAd("reload1")
            }else{
                if(reloadScheduled2){
                    l("reload already scheduled")
                }else {
                    l("schedule reload")
                    f("sc_reload")
                    reloadScheduled2 = true
                    getHandler().postDelayed(reloadRunnable2, reloadDelay2 * 1000L)
                }
            }
        }
    }


    override fun onPremiumChangedEvent(toggle: Toggle) {
        super.onPremiumChangedEvent(toggle)
        if (toggle.enabled) { //do not show banner ad if paid
            val vg = getPlaceholderView()
            vg?.removeAllViews()
            vg?.visibility = View.GONE
        }
    }


}
