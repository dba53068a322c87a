package com.ss.berris.ads

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import billing.BillingSkus
import billing.ReloadAdEvent
import com.ss.a2is.hud.R
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.arison.multiple.BaseThemePreviewLauncher
import com.ss.berris.IAds
import com.ss.berris.PreviewListener
import com.ss.berris.PurchaseVerifier
import com.ss.berris.SelectionListener
import com.ss.berris.tracking.AdTracker
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.AdEventLogger
import com.ss.berris.configs.ThemeConfigManager
import com.ss.berris.home.BaseHome
import com.ss.berris.impl.AppConfig
import com.ss.berris.home2.HomeLauncher
import com.ss.berris.market.CampaignManager
import com.ss.common.CommonApplication
import com.ss.common.ads.AdFactory
import com.ss.common.ads.FullScreenAd
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.analytics.RemoteConfigManager

abstract class InterstitialHome : BaseHome(), SelectionListener, PurchaseVerifier {

    private var adLoaded = false
    private var adLoading = false
    private var adFailed = false

    private var loadFailed = false
    private var failedType = 0

    lateinit var adTracker: AdTracker

    private var adShown = false
    var themeChanged = false
    private var firstResume = true
    private var premiumShown = false

    private var paused = false
    private var waitingForAd = false
    private var resumedFromAd = false

    private var pendingDisplay = false
    private var pendingDisplayType = -1
    private var onAdClosed: () -> Unit = {}

    private val handler = Handler()
    private var waitUntilAdAvailable: () -> Unit = {}
    private var lastAdTime: Long = 0
    private var waitTimeout = 5000
    private var pendingCallback: (AdResult) -> Unit = {}

    private var pendingAction2: () -> Unit = {}
    var isAdDisplayed = false

    protected lateinit var adManager: CampaignManager
    protected var interstitialAdHolder : FullScreenAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        adManager = CampaignManager(this, wallpaperImpl)
        adTracker = AdTracker(this)

        waitingForAd = RemoteConfigManager().getBooleanByCountry(this, RemoteConfigManager.forceShowAdWhenLoaded, true)

        loadInterstitialAd(AdPlacement.getTypeFbWindow()) { result ->
            if(result != null) {
                Analytics.logEvent(this, "highECPM")
                failedType = AdPlacement.getTypeFbWindow()
                interstitialAdHolder = result
            } else {
                if(isAdAllowed(AdPlacement.getTypeNone())) {
                    loadInterstitialAd(AdPlacement.getTypeNone())
                } else if (isAdAllowed(AdPlacement.getTypeAppOpen())) {
                    loadInterstitialAd(AdPlacement.getTypeAppOpen())
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        interstitialAdHolder?.destroy()
        interstitialAdHolder = null
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    fun onPremiumStateChanged(purchase: Boolean) {

    }

    @Subscribe
    fun onReloadInterstitialAdEvent(e: ReloadAdEvent) {
        log("received reloading event")
        interstitialAdHolder = null
        loadInterstitialAd(AdPlacement.getTypeNone())
    }

    override fun onResume() {
        super.onResume()
        paused = false
        if (firstResume) {
            firstResume = false
            onFirstResume()
        } else if (resumedFromAd) {
            resumedFromAd = false

            pendingAction2.invoke()
        } else if (premiumShown) {
            premiumShown = false

            log("do not display because premium has displayed")
        } else if (pendingDisplay) {
            pendingDisplay = false

            log("displayAd2")
            displayAd(pendingDisplayType) {
                onAdClosed.invoke()
                onAdClosed = {}
            }
        } else {
            var adType = AdPlacement.getTypeSplash()


            if (themeChanged) {
                adType = AdPlacement.getTypeBannerTop()
            }

            if(internalConfigs.hasConfigChanged() && pluginHandle is BaseThemePreviewLauncher) {
                (pluginHandle as BaseThemePreviewLauncher).showConfigChangeOverlay({
                    log("displayAd3")
                    displayAd(AdPlacement.getTypeAdmobWindow())
                }) {
                    ThemeConfigManager.applyThemeFromString(this, internalConfigs.restoredTheme, "")
                }
            } else {
                val type = adType
                log("displayAd4")
                displayAd(adType) {
                    log("display resume type $type: $it")
                    when(it) {
                        AdResult.SUCCEED -> {
                            log("showGoPremiumAfterAds1")
                            showGoPremiumIfNeeded()
                        }
                        AdResult.NOT_AVAILABLE -> {
                            log("adNotAvailableOnResume")
                            continueAfterAd()
                        }
                        else -> {
                            log("adNotDisplayedOnResume")
                            onAdNotDisplayed()
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    fun onThemeApplied(event: ThemeAppliedEvent) {
        themeChanged = false
        if(pluginHandle is PreviewListener) {
            (pluginHandle as PreviewListener).onPreviewRequested(event.method, event.preview)
        }
    }

    fun showAdAfterResume(adType: Int, onAdClosed: () -> Unit) {
        pendingDisplay = true
        pendingDisplayType = adType
        this.onAdClosed = onAdClosed
    }

    private fun continueAfterAd() {
        onAdNotDisplayed()
    }

    open fun onFirstResume() {}
    open fun onAdNotDisplayed() {}

    fun displayAd(adType: Int, then: (AdResult) -> Unit = {}) {
        if(isAdAllowed(adType)) {
            if (interstitialAdHolder != null) {
                showAd(interstitialAdHolder as FullScreenAd, adType, then)
                if (adType == AdPlacement.getTypeNone()) {
                    premiumShown = true
                }
            } else {
                log("instance null")
                displayInterstitialCampaign(adType, AdResult.INSTANCE_IS_NULL, then)

                if (loadFailed) {
                    if(adType != AdPlacement.getTypeAppDrawer() && prefs.getBooleanIn(RemoteConfigManager.alwaysReloadInterstitialAd)) {
                        log("reload on error")
                        loadInterstitialAd(adType)
                    }
                }
            }
        } else {
            adTracker.onAdUnavailable(adType)
            then(AdResult.NOT_AVAILABLE)
        }
    }

    private fun showAd(interstitialAd: FullScreenAd, adType: Int, callback: (AdResult) -> Unit) {
        if(!isAdAllowed(adType)) {
            callback(AdResult.NOT_AVAILABLE)
            return
        }

        if (paused) {
            log("paused")
            adTracker.onAdPaused(adType)
            resumedFromAd = true
            pendingAction2 = {
                log("displayAd3")
                adTracker.onAdResumed(adType)
                showAd(interstitialAd, adType, callback)
            }

            return
        }

        adLoaded = false

        adTracker.onAdRequested(adType)

        val code = interstitialAd.showAd(object: FullScreenAd.FullScreenAdCallback {
            override fun onClicked(ad: FullScreenAd) {
                log("adClicked")
                adTracker.onAdClicked(adType)
            }

            override fun onClosed() {
                log("adClosed")
                callback(AdResult.SUCCEED)
                onExitRequestedDismissed()
            }

            override fun onShown(ad: FullScreenAd) {
                log("adShow")
                adShown = true
                isAdDisplayed = false
                wallpaperImpl.setLastInterstitialTime(adType, System.currentTimeMillis())
                adTracker.onAdShown(adType)
                if (adType == AdPlacement.getTypeBannerTop()) {
                    AdEventLogger.logAdEvent(this@InterstitialHome, "show_iad")
                }

                if (adType != AdPlacement.getTypeAppDrawer() && prefs.getBooleanIn(RemoteConfigManager.alwaysReloadInterstitialAd)) {
                    log("reload on show")
                    loadInterstitialAd(adType)
                }
            }
        })

        log("callshow: $code")

        when(code) {
            FullScreenAd.error -> {
                adFailed = true
                displayInterstitialCampaign(adType, AdResult.ERROR, callback)

                if (adType != AdPlacement.getTypeAppDrawer() && prefs.getBooleanIn(RemoteConfigManager.alwaysReloadInterstitialAd)) {
                    log("reload on error")
                    loadInterstitialAd(adType)
                }
            }
            FullScreenAd.notReady -> {
                adFailed = true
                displayInterstitialCampaign(adType, AdResult.NOT_READY, callback)

                if (prefs.getBooleanIn(RemoteConfigManager.forceDisplayWhenNotReady)) {
                    adTracker.onAdNotReady(adType)
                    waitingForAd = true
                    pendingCallback = callback
                }
            }
            FullScreenAd.ok -> {
                isAdDisplayed = true
            }
        }
    }

    open fun onExitRequestedDismissed() {
        if (pluginHandle is IAds) {
            (pluginHandle as IAds).onAdClosed()
        }
    }

    private fun displayInterstitialCampaign(adType: Int, result: AdResult, callback: (AdResult) -> Unit) {
        log("displayInterstitialCampaign")
        adManager.tryDisplay(CampaignManager.INTERSTITIAL_KEY, "adi", {
            adTracker.logCampaignDisplay(adType, "CAMPAIGN")
            callback(AdResult.SUCCEED)
        }) {
            log("fail again: $result")
            adTracker.logCampaignDisplay(adType, result.toString())
            callback(result)
        }
    }

    private fun isAdAllowed(type: Int): Boolean {
        return AppConfig.isSubscribed() || InterstitialHelper.isAdAvailable(this, wallpaperImpl, type)
    }

    // By default a loaded ad is shown at once if a display is waiting for it, otherwise it is kept for later
    private fun loadInterstitialAd(adType: Int, onLoaded: (FullScreenAd?) -> Unit = { result ->
        result?.let {
            if (waitingForAd) {
                waitingForAd = false
                adTracker.onAdReloadRequested(adType)

                log("displayAd1")
                showAd(result, adType, pendingCallback)
            } else {
                failedType = adType
                interstitialAdHolder = result
                if(System.currentTimeMillis() - lastAdTime < waitTimeout) {
                    log("NIJM: ad waitUntilAdAvailable called")
                    waitUntilAdAvailable.invoke()
                }

                waitUntilAdAvailable = {}
            }
        }
    }) {
        if (!CommonApplication.getInstance().isReady()) {
            log("mopub not initiated yet")
            handler.postDelayed({ loadInterstitialAd(adType, onLoaded) }, 500)
            return
        }

        val adUnitId = AdPlacement.getAdId(this@InterstitialHome, adType)

        log("load interstitial, $adType, $adUnitId")

        val interstitial = AdFactory.FACTORY.createFullScreenAd()
            ?.apply {
                load(this@InterstitialHome, adUnitId)

                System.currentTimeMillis()
                adTracker.onAdLoadStart(adType)
                loadFailed = false

                log("loading ad...." + adType + ", " + adUnitId)
                setListener(object : FullScreenAd.FullScreenAdListener {
                    override fun onError(msg: String) {
                        adTracker.onAdLoadFailed(adType, msg)
                        loadFailed = true
                        onLoaded(null)
                    }

                    override fun onLoaded(ad: FullScreenAd) {
                        log("ad loaded")
                        adTracker.onAdLoaded(adType)

                        adLoading = false
                        adLoaded = true

                        if (adFailed) {
                            adFailed = false
                            adTracker.logCampaignDisplay(adType, "LADF")

                            if(prefs.getBooleanIn(RemoteConfigManager.showAdOnResume)) {
                                showAdAfterResume(AdPlacement.getTypeNone()) {}
                            }
                        }
                        onLoaded(ad)
                    }
                })
            }
    }

    fun showGoPremiumIfNeeded(): Boolean {
        if(wallpaperImpl.isPremium()) {
            return false
        }

        var productFetchCurrency = ""
        val product = (skuItems.get(BillingSkus.getPremiumSku()))
        if(product != null) {
            productFetchCurrency = product.price ?: ""
        }

        val productFetchFilterCurrencies = prefs.getStringIn(RemoteConfigManager.toManyAdsCurrencies)
        val disableProductFetchWarning = productFetchFilterCurrencies.split(";").any {
            productFetchCurrency.startsWith(it)
        }

        log("$productFetchFilterCurrencies, $productFetchCurrency, $disableProductFetchWarning")

        if (prefs.getBooleanIn(RemoteConfigManager.goPremiumAfterArisPageAd) && (productFetchFilterCurrencies.isEmpty() || productFetchCurrency.isEmpty() || disableProductFetchWarning)) {
            val offset = prefs.getIntIn(RemoteConfigManager.gpaaOffset)

            val times = internalConfigs.getCampaignDisplayTimes("go_premium_after_ads") + offset
            val ads = prefs.getIntIn(RemoteConfigManager.goPremiumAfterAdsGap)

            log("goPremium: $productFetchFilterCurrencies, $productFetchCurrency, $disableProductFetchWarning -> $times, $ads, $offset")

            if (times % ads == 0) {
                requestPurchase(false, "Ads") {}
            }

            internalConfigs.updateCampaignLastDisplayTime("go_premium_after_ads")

            return true
        }

        return false
    }

    override fun onSelected(event: Int) {
        when(event) {
            19 -> themeChanged = true
        }
    }

    override fun verifyPurchase(id: Int, then: (Boolean) -> Unit) {
        if(isVerifying()) {
            then(false)
        } else {
            loadInterstitialAd(id) { then(it != null) }
        }
    }

    override fun isReady(): Boolean
        = adLoaded

    enum class AdResult {
        SUCCEED,
        NOT_AVAILABLE,
        NOT_READY,
        INSTANCE_IS_NULL,
        ERROR,
    }

    override fun onExitRequested() {
        super.onExitRequested()
        Analytics.logEvent(this, "try_quit")
        if(prefs.getBooleanIn(RemoteConfigManager.showQuitDialog)) {
            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_exit)
            dialog.show()
            dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
                dialog.dismiss()
                Analytics.logEvent(this, "do_quit")
                finish()
            }
            dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
        } else {
            log("displayAd6")
            displayAd(AdPlacement.getTypeAppDrawer()) {
                finish()
            }
        }
    }

    override fun onExitConfirmed() {
        super.onExitConfirmed()
        Analytics.logEvent(this, "try_quit_home")
        val dialog = Dialog(this, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_exit_home)
        dialog.show()
        dialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            dialog.dismiss()
            Analytics.logEvent(this, "do_quit")
            HomeLauncher(this).openHomeSettings()
            Toast.makeText(this, R.string.select_another_home_app, Toast.LENGTH_LONG).show()
            finish()
        }
        dialog.findViewById<View>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
    }
}
