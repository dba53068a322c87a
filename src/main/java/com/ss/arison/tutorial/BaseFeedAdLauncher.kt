/*
 * Shows a feed ad in an overlay and keeps refreshing it while the screen is active. On resume, a
 * queued ad is shown first; otherwise a new ad is loaded when the timing rules in isAdAvailable
 * allow, and failure is reported if they don't. requestAd waits until the application is ready and
 * lets only one load run at a time. A loaded ad is displayed at once, or parked in pendingAd while
 * paused. Each display stamps a per-space time and schedules the next reload.
 */
package com.ss.arison.tutorial

import android.os.Bundle
import android.os.Handler
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.arison.BaseFileSystemLauncher
import com.ss.arison.R
import com.ss.berris.BillingService
import com.ss.berris.ads.AdPlacement
import com.ss.berris.impl.AppConfig
import com.ss.berris.options.Toggle
import com.ss.berris.tracking.AdTracker
import com.ss.berris.analytics.Analytics
import com.ss.common.CommonApplication
import com.ss.common.Logger
import com.ss.common.ads.AdFactory
import com.ss.common.ads.AdsAgent
import app.analytics.RemoteConfigManager
import org.greenrobot.eventbus.Subscribe

abstract class BaseFeedAdLauncher : BaseFileSystemLauncher() {
    val settings: RemoteConfigManager = RemoteConfigManager()

    protected var enabled: Boolean = false
        private set
    private var displayed: Boolean = false
    /**
     * Ad type of the most recent successful load; showOrQueue hands it to displayAd and to the
     * tracker's queue call.
     */
    private var adSpace: Int = 0
    private var loading: Boolean = false
    /**
     * Holds the report key of a queued ad, not an ad space; onResume passes it to displayAd as the
     * report key.
     */
    private var pendingSpace: String = ""
    private var pendingAd: AdsAgent? = null
    private var reloadAd: AdsAgent? = null
    private var overlay : Overlay? = null
    /**
     * Counts isAdAvailable calls made while an ad is displayed. It returns to 0 when it reaches
     * the max, and that call uses an interval of 0.
     */
    private var visibleCount : Int = 0

    private val handler = Handler()
    /**
     * Seconds from a display to the next reload. A value of zero or less turns reloading off in
     * scheduleReload; the a3is flavor reads its own key.
     */
    private val reloadInterval: Int =
            settings.getInt(
                    if ("a3is" == AppConfig.getFlavor()) {
                        RemoteConfigManager.AD_WINDOW_RELOAD_2
                    } else {
                        RemoteConfigManager.AD_WINDOW_RELOAD
                    })
    /**
     * A value of 1 makes scheduleReload load immediately and delay only the display. Any other
     * value delays the load itself via reloadRunnable.
     */
    private val reloadCount: Int =
            settings.getInt(
                    if ("a3is" == AppConfig.getFlavor()) {
                        RemoteConfigManager.AD_FEED_RELOAD_METHOD_2
                    } else {
                        RemoteConfigManager.AD_FEED_RELOAD_METHOD
                    })
    private val reloadRunnable = Runnable { onReloadTimer() }
    private var reloadScheduled: Boolean = false

    val handler2: Handler
        get() = handler

    abstract fun showBottomWidget()

    abstract fun hideAd()

    abstract fun onAdFailed()

    abstract fun isPausedState(): Boolean

    abstract fun onAdShown()

    /**
     * Returns true only when the user hasn't purchased, the type is enabled, and enough minutes
     * have passed since this space last displayed. The call also advances visibleCount when an ad
     * is displayed, even if the result is false.
     */
    private fun isAdAvailable(
            type: Int = AdPlacement.Helper.getDefaultType(),
            max: Int = settings.getInt(RemoteConfigManager.AD_WINDOW_MAX_VISIBLE_2),
            reload: Int = settings.getInt(RemoteConfigManager.AD_GAP_WINDOW_RELOAD_2)
    ): Boolean {

        val intervalPrefs = AdPlacement.Helper.getAdIntSetting(type)

        // Example while displayed, with max 3 and reload 5: successive calls use intervals of 5,
        // 5, then 0 (count reset), so the third call ignores elapsed time.
        val interval = if (!displayed){
            intervalPrefs
        } else{
            visibleCount++
            if (visibleCount >= max){
                visibleCount = 0
                0
            }else{
                reload
            }
        }


        var lastDisplayTime = configurations.getCampaignLastDisplayTime("ad_space_$type", 0)
        // A space with no recorded time is stamped now, so its first check measures 0 minutes and
        // passes only with an interval of 0.
        if (lastDisplayTime == 0L) {
            lastDisplayTime = System.currentTimeMillis()
            configurations.updateCampaignLastDisplayTime("ad_space_$type")
        }
        val length = System.currentTimeMillis() - lastDisplayTime
        // If the clock moved backwards, length is negative, which becomes -1; that is below any
        // non-negative interval and blocks the ad.
        val lengthInMinutes = if (length < 0) -1L else length / 1000 / 60

        var result = true

        val blocked = (that as BillingService).isPurchased()
        val enabled =  AdPlacement.Helper.isAdEnabled(that, type)

        // This branch only logs analytics; the decision itself is taken by the combined check
        // below.
        if (lengthInMinutes < interval) {
            // show no ad
            result = false
            if (displayed){
                Analytics.logEvent(that, "noFAd", "displayed")
            }else{
                Analytics.logEvent(that, "noFAd", "notDisplayed")
            }
        } else {
            if (displayed){
                if (visibleCount == 0){
                    Analytics.logEvent(that, "loadFAd", "maxV")
                }else{
                    Analytics.logEvent(that, "loadFAd", "reload")
                }
            }else{
                Analytics.logEvent(that, "loadFAd", "load")
            }
        }

        if (blocked
                || !enabled
                ||  lengthInMinutes < interval) {
            result = false
        }

        logDebug2("ad available: blocked[$blocked], type[$type], visible[$visibleCount], MAX[$max], RELOAD[$reload], INTERVAL[$intervalPrefs], hasDialogAdDisplayed[$displayed], enabled[$enabled], length[$lengthInMinutes], interval[$interval] -> $result")
        return result
    }

    private fun loadAd(reportKey: String) {
        // When this resource flag is set, no ad is requested at all and the bottom widget is shown
        // instead.
        if (resources.getBoolean(R.bool.always_show_bottom_widget)){
            showBottomWidget()
        }else{
            val ads = AdFactory.FACTORY.createAdsAgent()

            val type = AdPlacement.Helper.getDefaultType()
            val id = AdPlacement.Helper.getAdId(that, type)
            requestAd(reportKey, ads, type, id, {
                ad ->
                adSpace = type

                // reload1 comes from scheduleReload when reloadCount is 1. The ad is fetched now,
                // but its display waits reloadInterval seconds, and only one such wait is allowed
                // at a time.
                if (reportKey == "reload1"){
                    if (reloadScheduled){
                        logDebug2("already scheduled")
                    }else{
                        // prepare reload
                        reloadScheduled = true
                        reloadAd = ad
                        trackEvent("sc_redisplay")
                        handler2.postDelayed({
                            reloadScheduled = false
                            // The posted display can outlive the activity, so it is dropped once
                            // the activity is destroyed.
                            if (!isDestroyed){
                                showOrQueue(reportKey, ad)
                            }
                        }, reloadInterval * 1000L)
                    }
                }else{
                    showOrQueue(reportKey, ad)
                }
            }, {
                logDebug2("onFeedAdFailed")
                onAdFailed()
            })
        }
    }

    private fun retryRequest(reportKey: String, ads: AdsAgent?, type: Int, id: String, then: (AdsAgent) -> Unit, fail: () -> Unit) {
        requestAd(reportKey, ads, type, id, then, fail)
    }

    private fun logDebug2(s: String) {
        Logger.d("WinAd@Win", s)
    }

    private fun trackEvent(reportKey: String) {
        Analytics.logEvent(this, "Mo3W", reportKey)
    }

    /**
     * Runs reloadInterval seconds after a display when reloadCount isn't 1; it clears the flag
     * first so a later display can schedule again.
     */
    private fun onReloadTimer() {
        reloadScheduled = false
        loadAd("reload0")
    }

    private fun scheduleReload() {
        logDebug2("scheduleReload")
        if (reloadInterval > 0){
            if (reloadCount == 1){
                loadAd("reload1")
            }else{
                trackEvent("sc_reload")
                reloadScheduled = true
                handler2.postDelayed(reloadRunnable, reloadInterval * 1000L)
            }
        }
    }

    val isPremium: Boolean
        get() = (that as BillingService).isPurchased()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adTracker = AdTracker(that)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (pendingAd != null){
            pendingAd?.destroy()
        }

        if (reloadAd != null){
            reloadAd?.destroy()
        }
    }


    override fun onPause() {
        super.onPause()
        if (reloadScheduled){
            trackEvent("reload_cancelled")
        }
        // Only the reloadRunnable timer is cancelled here; a delayed reload1 display keeps its
        // post and goes through showOrQueue, which queues it while paused.
        handler.removeCallbacks(reloadRunnable)
    }

    override fun onResume() {
        super.onResume()

        setPaused(false)

        // Resume order matters: setPaused(false) comes first so that a load finishing now displays
        // instead of queuing; a queued ad wins over a fresh load.
        if (pendingAd != null){
            displayAd(pendingSpace, AdPlacement.Helper.getDefaultType(), pendingAd!!)
            pendingAd = null
        }else if (isAdAvailable()){
            loadAd("load")
        }else{
            onAdFailed()
            return
        }

        onAdShown()
    }

    /**
     * Retries every 1000 ms until the application reports ready. Calls made while another load is
     * running are dropped, and their callbacks never run.
     */
    fun requestAd(reportKey: String, ads: AdsAgent?, type: Int, id: String, then: (AdsAgent) -> Unit, fail: () -> Unit) {
        if (!CommonApplication.getInstance().isReady){
            logDebug2("mopub not initiated yet")
            handler2.postDelayed({ retryRequest(reportKey, ads, type, id, then, fail) }, 1000)
            return
        }

        if (loading) {
            logDebug2("ad is being loaded")
            return
        }
        logDebug2("loadFeedAd $type")
        loading = true

        // Clearing pendingAd drops any queued ad without destroying it; the new load replaces it.
        pendingAd = null
        adTracker.request(type)

        if (ads != null){
            logDebug2("init: $id")
            trackEvent(reportKey)
            ads.initialize(that, id)
            ads.setListener(object: AdsAgent.AdsAgentListener {
                override fun onError(agent: AdsAgent, msg: String) {
                    loading = false
                    trackEvent("${reportKey}_error")

                    logDebug2("onError:$msg")
                    adTracker.error(type, msg?: "NULL")
                    fail()
                }

                // The agent's dismissed callback is treated as the successful load: it clears
                // loading and hands the agent to then.
                override fun onDismissed(agent: AdsAgent) {
                    loading = false
                    trackEvent("${reportKey}_loaded")

                    val cls = agent?.javaClass?.simpleName
                    logDebug2("onAdLoaded:$cls")
                    adTracker.loaded(type)
                    if (agent != null){
                        then(agent)
                    }
                }
            })
            ads.load()
        }else{
            logDebug2("null")
        }
    }

    private fun showOrQueue(reportKey: String, reloadAd: AdsAgent) {
        if (!isPaused()){
            displayAd(reportKey, adSpace, reloadAd)
        }else{
            trackEvent("${reportKey}_paused")

            // Only the last ad loaded while paused is kept; onResume displays it with the default
            // type.
            pendingSpace = reportKey
            pendingAd = reloadAd

            adTracker.queue(adSpace)
        }
    }

    /**
     * Premium users never see the ad. Otherwise any previous ad and overlay are closed, the
     * display time is stamped for isAdAvailable, the overlay is shown, and the next reload is
     * scheduled.
     */
    private fun displayAd(reportKey: String, adSpace: Int, ads: AdsAgent) {
        if (isPremium){
            return
        }

        hideAd()
        overlay?.dismiss {  }

        trackEvent("${reportKey}_display")

        val now = System.currentTimeMillis()
        configurations.updateCampaignLastDisplayTime("ad_space_$adSpace")

        adTracker.display(adSpace)

        displayed = true


        val view = ads.createView(that, null, RemoteConfigManager().getInt(RemoteConfigManager.NOTIFICATION_AD_TYPE), {trackEvent("${reportKey}_impression")})
        overlay = displayOverlay(view, null, 300, -2, object: AdvanceConsole.ViewEventCallback{
            override fun onViewClosed(): Boolean {
                // Clearing displayed makes the next isAdAvailable use the type's own interval
                // instead of the reload gap.
                displayed = false
                showPremiumPrompt("feedAd")
                return true
            }

            override fun onFocusChange(hasFocus: Boolean) {

            }
        })

        scheduleReload()
    }

    /**
     * Campaign display times plus the offset are compared against max and gap. Example: offset 1,
     * 5 stored times, gap 3, max 10 gives 6, which is under 10 and a multiple of 3, so a purchase
     * is requested.
     */
    open fun showPremiumPrompt(from: String) {
        if (settings.getBoolean(RemoteConfigManager.GO_PREMIUM_AFTER_ARIS_PAGE_AD)) {
            val offset = settings.getInt(RemoteConfigManager.GPAA_OFFSET)
            var displayTimes = configurations.getCampaignDisplayTimes("go_premium_after_ads")
            displayTimes += offset

            val freq = settings.getInt(RemoteConfigManager.GO_PREMIUM_AFTER_ADS_GAP)
            val max = settings.getInt(RemoteConfigManager.GO_PREMIUM_AFTER_ADS_MAX)

            if (displayTimes >= max){
                return
            }

            configurations.updateCampaignLastDisplayTime("go_premium_after_ads")
            if (displayTimes % freq == 0) {
                (that as BillingService).requestPurchase(true, from, {
                })
            }
        }
    }

    @Subscribe
    override fun onPremiumChangedEvent(event: Toggle) {
        // Becoming premium closes any open ad overlay at once.
        if (event.enabled){
            overlay?.dismiss {  }
        }
    }
}
