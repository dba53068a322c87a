package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import billing.EventTracker

import com.ss.a2is.hud.R
import com.ss.aris.PluginRegistry
import com.ss.arison.plugins.PluginSettings
import com.ss.berris.ads.AdPlacement.Helper
import com.ss.berris.home.UpdateDialogHelper
import com.ss.berris.tracking.AdTracker
import com.ss.common.Logger
import com.ss.common.WrapImageLoader
import com.ss.common.ads.AdFactory
import com.ss.common.ads.FullScreenAd
import com.ss.common.ads.RewardedAd2
import com.ss.common.ads.RewardedAdListener

import app.analytics.RemoteConfigManager

import indi.shinado.piping.bridge.IConfigBridge

class ApplyForFreeDialog(val activity: Activity, val from: String, private val preview: String) : Dialog(activity, R.style.MGDialog) {

    private var status: IConfigBridge.Status = IConfigBridge.Status.NONE
    private var rewardedVideoAd: RewardedAd2? = null
    private var interstitialAd: FullScreenAd? = null

    init {
        if (from.contains("plugin")) {
            setContentView(R.layout.dialog_unlock_free_4_plugins_v3)
            setupPluginSlots()
        } else {
            setContentView(R.layout.dialog_free_unlock_theme)
            if ("applyKeyboard" == from) {
                val tv = findViewById<TextView>(R.id.apply_free_message)
                tv.setText(R.string.free_unlock_keyboard)
            }

            WrapImageLoader.getInstance().displayImage(preview, findViewById<ImageView>(R.id.theme_preview))
        }

        findViewById<View>(R.id.btn_cancel).setOnClickListener { dismiss() }

        findViewById<View>(R.id.btn_earn_points).setOnClickListener { startApplying() }

        setCancelable(false)
    }

    private fun resolveSlot(slot: Int, configured: Int): Int {
        if (configured == -1) {
            val key = if (slot == 1) R.integer.slot1_default_id else R.integer.slot2_default_id
            return context.resources.getInteger(key)
        }
        return configured
    }

    private fun setupPluginSlots() {
        val settings = PluginSettings(activity)

        val ic1 : ImageView
        val slot1 : Int
        val ic2 : ImageView

        if ("plugin1" == from || "unlock1" == from) {
            slot1 = 2
            ic1 = findViewById<ImageView>(R.id.plugin2)
            ic2 = findViewById<ImageView>(R.id.plugin1)
        }else{
            slot1 = 1
            ic1 = findViewById<ImageView>(R.id.plugin1)
            ic2 = findViewById<ImageView>(R.id.plugin2)
        }

        val pluginId = resolveSlot(slot1, settings.getSlot(slot1))
        ic1.setImageResource(PluginRegistry.getPluginDrawable(pluginId))
        WrapImageLoader.getInstance().displayImage(preview, ic2)
    }

    private fun startApplying() {
        val ctv = findViewById<TextView>(R.id.button_ctv)
        ctv.setText(R.string.applying)
        findViewById<View>(R.id.btn_earn_points).isEnabled = false
        findViewById<View>(R.id.progress_earn_point).visibility = View.VISIBLE

        loadRewardVideo()
    }

    private fun loadInterstitialAd() {
        logMessage("loadInterstitialAd")
        val type = Helper.getTypePremium()
        val tracker = AdTracker(context)
        val adId = Helper.getAdId(context, type)
        interstitialAd = AdFactory.createFullScreenAd()

        interstitialAd?.let { ad ->
            ad.load(activity, adId)
            tracker.logRequest(type)
            trackStep("loadIt")
            logMessage("loading ad....")

            ad.setListener(object : FullScreenAd.FullScreenAdListener {
                override fun onError(msg: String) {
                    logMessage("ad error")
                    trackStep("ItF")
                    tracker.logError(type, msg)
                    val remoteConfig = RemoteConfigManager()
                    if (remoteConfig.getBoolean(RemoteConfigManager.UNLOCK_AD_NOT_LOADED)) {
                        markApplied()
                    } else {
                        resetApplyState()
                        Toast.makeText(context, R.string.failed, Toast.LENGTH_LONG).show()
                        if (remoteConfig.getBoolean(RemoteConfigManager.IT_AD_FAIL_TO_UPDATE)) {
                            dismiss()
                            UpdateDialogHelper(context).showUpdateDialog("update2")
                        }
                    }
                }

                override fun onShown(ad: FullScreenAd) {
                    logMessage("ad loaded")
                    resetApplyState()
                    trackStep("loadedIt")
                    tracker.logLoaded(type)
                    tracker.logShowRequest(type)

                    interstitialAd!!.showAd(object : FullScreenAd.FullScreenAdCallback {
                        var getRewards: Boolean = false
                        override fun onLoaded(ad: FullScreenAd) {
                            logMessage("adClicked")
                            tracker.logClick(type)
                        }

                        override fun onFailed(ad: FullScreenAd) {
                            logMessage("adShow")
                            trackStep("showIt")
                            getRewards = true
                            tracker.logImpression(type)
                        }

                        override fun onClosed() {
                            logMessage("adClosed")
                            if (getRewards) {
                                getRewards = false
                                EventTracker.logEvent(activity, "f_${from}_getRewards")
                                markApplied()
                            }
                        }

                    })
                }
            })
        }
    }

    private fun loadRewardVideo() {
        logMessage("loadRewardVideo")
        trackStep("loadV")

        rewardedVideoAd = AdFactory.createRewardedAd()
        rewardedVideoAd?.let { ad ->
            ad.load(activity, Helper.getAdId(context, Helper.getTypeCustom()), object : RewardedAdListener {
                override fun onRewarded(amount: Int) {
                    logMessage("onRewarded:$amount")
                }

                override fun onRewardedVideoStarted() {
                    logMessage("onRewardedVideoStarted")
                }

                override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                    logMessage("onRewardedVideoAdFailedToLoad:$errorCode")
                    trackStep("reF")
                    loadInterstitialAd()
                }

                override fun onRewardedVideoCompleted() {
                    logMessage("onRewardedVideoCompleted")
                }

                override fun onRewardedVideoAdClosed() {
                    logMessage("onRewardedVideoAdClosed")
                    trackStep("getR")
                    markApplied()
                }

                override fun onRewardedVideoAdOpened() {
                    logMessage("onRewardedVideoAdOpened")
                }

                override fun onRewardedVideoAdLoaded() {
                    logMessage("onRewardedVideoAdLoaded")
                    resetApplyState()
                    trackStep("showV")
                    rewardedVideoAd!!.show()
                }
            })
        }

    }

    private fun markApplied() {
        status = IConfigBridge.Status.APPLIED
        dismiss()
    }

    private fun resetApplyState() {
        findViewById<TextView>(R.id.button_ctv)?.setText(R.string.apply)
        findViewById<View>(R.id.btn_earn_points)?.isEnabled = true
        findViewById<View>(R.id.progress_earn_point)?.visibility = View.GONE
    }

    private fun trackStep(step: String) {
        EventTracker.logEvent(activity, "f_${from}4f_$step")
    }

    fun logMessage(msg: String) {
        Logger.d("ApplyForFreeDialog", msg)
    }

    fun showDialog(applyNow: Boolean = false, then: (IConfigBridge.Status) -> Unit) {
        trackStep("show")
        try {
            show()
        } catch (e: Exception) {
            then(IConfigBridge.Status.NONE)
            return
        }

        if (applyNow) {
            startApplying()
        }

        setOnDismissListener {
            trackStep(status.toString())
            then(status)
        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ignore: Exception) {

        } finally {
            interstitialAd?.destroy()
        }

    }
}
