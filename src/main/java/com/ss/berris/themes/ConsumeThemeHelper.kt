/*
 * Decides how a tapped theme gets applied. A default theme is simply reset, a consuming helper
 * applies it at once, a Home activity with the previewTheme flag shows it as a preview behind a
 * billing screen, and anything else goes through billing. onThemeClicked is the only public entry.
 * It leads to applyThemeWithBilling, whose ApplyCallback falls back to applyOrWatchAd, which may
 * in turn open the earn-point dialog or applyThemeViaStore. The billing, store and earn-point
 * paths that unlock the theme end in consumeTheme. Remote flags in featureFlags choose between
 * subscription and in-app billing and among the reward dialogs.
 */
package com.ss.berris.themes

import android.app.Activity

import billing.BillingItem
import billing.InAppBilling
import billing.SubscriptionBilling

import com.ss.berris.BillingService.PurchaseState
import com.ss.berris.configs.ThemeConfigManager
import com.ss.berris.configs.ThemeUploader
import com.ss.berris.home.Home
import com.ss.berris.home.UpdateDialogHelper
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.berris.store.ApplyForFreeDialog
import com.ss.berris.store.EarnPointDialog
import com.ss.berris.store.EventTracker
import com.ss.berris.store.GoPremiumFreeDialog

import app.analytics.RemoteConfigManager

import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs

/**
 * When consume is true, every non-default theme is applied straight away with no billing or
 * preview step.
 */
class ConsumeThemeHelper(val activity: Activity, private val consume: Boolean) {
    val activityContext = activity
    /**
     * Before a preview, holds the saved config string of the theme in use, so showUnlockOptions
     * can restore it.
     */
    val configs = InternalConfigs(activity)
    val featureFlags = RemoteConfigManager()

    // Applies the theme when the billing flow reports a purchase or earned points, otherwise runs the fallback.
    private class ApplyCallback(private val fallback: () -> Unit, private val helper: ConsumeThemeHelper, private val from: String, private val theme: Theme2, private val callback: (Boolean) -> Unit) : (PurchaseState) -> Unit {
        override fun invoke(it: PurchaseState) {
            // EARN_POINTS counts as unlocked here, just like either purchase state.
            if (it == PurchaseState.PURCHASED_SINGLE ||
                it == PurchaseState.PURCHASED_VIP ||
                it == PurchaseState.EARN_POINTS) {
                EventTracker.logTh5(helper.activityContext, from, "apply3")
                helper.consumeTheme(theme, "purchase", callback)
            } else {
                // With the default fallback and autoThemeAtFirst false, a non-premium user moves
                // on to applyOrWatchAd.
                fallback()
            }
        }
    }

    private fun applyThemeViaStore(theme: Theme2, from: String, callback: (Boolean) -> Unit) {
        val applyForFreeDialog = ApplyForFreeDialog(activity, "themes", theme.getKey())
        applyForFreeDialog.showDialog {
            // Only APPLIED applies the theme; any other status leaves the callback uncalled.
            if (it == IConfigBridge.Status.APPLIED) {
                EventTracker.logTh5(activityContext, from, "apply1")
                consumeTheme(theme, "free", callback)
            }
        }
    }

    /**
     * The from value is only a source label such as "purchase" or "free"; the callback always gets
     * true once the theme has been applied.
     */
    private fun consumeTheme(theme: Theme2, from: String, callback: (Boolean) -> Unit) {
        ThemeHelper.applyTheme(activityContext, theme, from)
        callback(true)
    }

    /**
     * The default fallback does nothing for premium users, or when autoThemeAtFirst is true, so
     * then the caller's callback is never invoked.
     */
    private fun applyThemeWithBilling(theme: Theme2, from: String, autoThemeAtFirst: Boolean, callback: (Boolean) -> Unit, fallback: () -> Unit = {
        if (!AppConfig.isPremium() && !autoThemeAtFirst) {
            applyOrWatchAd(theme, from, callback)
        }
    }) {
        val applyCallback = ApplyCallback(fallback, this, from, theme, callback)
        // A goPremiumVersion of 3 selects subscription billing; any other value uses in-app
        // billing. The same check appears in previewTheme.
        if (featureFlags.getInt(RemoteConfigManager.goPremiumVersion) == 3) {
            SubscriptionBilling.launchForPreview(activity, "applyTheme", theme.preview, applyCallback)
        } else {
            InAppBilling.launchForPreview(activity, "applyTheme", theme.preview, applyCallback)
        }
    }

    private fun logDebug(msg: String) {
        com.ss.common.Logger.d("ConsumeThemeHelper", msg)
    }

    /**
     * Only a single or VIP purchase keeps the theme without an ad. EARN_POINTS and every other
     * state go to a rewarded ad, and the cast to Home holds because previewTheme is only reached
     * when the activity is Home.
     */
    private fun showUnlockOptions(theme: Theme2, it: PurchaseState) {
        if (it == PurchaseState.PURCHASED_SINGLE || it == PurchaseState.PURCHASED_VIP) {
            ThemeConfigManager.applyThemeFromString(activityContext, theme.getConfig(), theme.getKey(), theme.getThemeId(), "purchase");
        } else {
            (activity as Home).watchAdToUnlock("previewTheme", "", false) {
                if (it == IConfigBridge.Status.APPLIED || it == IConfigBridge.Status.REWARDED) {
                    ThemeConfigManager.applyThemeFromString(activityContext, theme.getConfig(), theme.getKey(), theme.getThemeId(), "watch");
                } else {
                    // Any ad result other than APPLIED or REWARDED restores the config saved by
                    // previewTheme, with an empty key and id 0.
                    ThemeConfigManager.applyThemeFromString(activity, configs.getCurrentTheme(), "", 0, "original");
                }
            }
        }
    }

    private fun previewTheme(billing: BillingItem?, theme: Theme2) {
        val themeUploader = ThemeUploader(activity, false, 1)
        val appPrefs = AppPrefs(activityContext)
        // The snapshot has to be taken and stored before the preview is applied; otherwise the
        // restore in showUnlockOptions would bring back the preview.
        val original = themeUploader.buildConfigJson(appPrefs.getWallpaper())
        logDebug("original: $original")
        configs.setCurrentTheme(original)
        ThemeConfigManager.applyThemeFromString(activityContext, theme.getConfig(), theme.getKey(), theme.getThemeId(), "preview")
        //previewTheme it and set back after select
        if (billing != null) {
            if (featureFlags.getInt(RemoteConfigManager.goPremiumVersion) == 3) {
                val subscriptionBilling = SubscriptionBilling(activity, billing, "previewTheme")
                subscriptionBilling.setOnResultListener {
                    showUnlockOptions(theme, it)
                }
                subscriptionBilling.show()
            } else {
                val inAppBilling = InAppBilling(activity, billing, "previewTheme")
                inAppBilling.setOnResultListener {
                    showUnlockOptions(theme, it)
                }
                inAppBilling.show()
            }
        } else {
            if (featureFlags.getInt(RemoteConfigManager.goPremiumVersion) == 3) {
                SubscriptionBilling.launch(activity, "previewTheme") {
                    showUnlockOptions(theme, it)
                }
            } else {
                InAppBilling.launch(activity, "previewTheme") {
                    showUnlockOptions(theme, it)
                }
            }
        }
    }

    private fun applyOrWatchAd(theme: Theme2, from: String, callback: (Boolean) -> Unit) {
        // With rewarded ads turned off, the free-apply store dialog is used in place of any ad.
        if (featureFlags.getBoolean(RemoteConfigManager.rewardedNotEnabled)) {
            EventTracker.logTh5(activityContext, from, "applyFree0")
            applyThemeViaStore(theme, from, callback)
        } else {
            EventTracker.logTh5(activityContext, from, "watchAd")
            // GoPremiumFreeDialog is shown while its display count is below the cEP2premium2
            // limit. For example, with a limit of 3, a count of 2 shows it and a count of 3 falls
            // through to EarnPointDialog. This branch never calls the callback.
            if (featureFlags.getBoolean(RemoteConfigManager.bEP2premium) && configs.getDisplayedTime("free_premium") < featureFlags.getInt(RemoteConfigManager.cEP2premium2)) {
                GoPremiumFreeDialog(activityContext, from).show()
            } else {
                val dialog = EarnPointDialog(activity, "themes", theme.getKey())
                dialog.showWithCallback {
                    logDebug("ep -> $it")
                    if (it == IConfigBridge.Status.APPLIED || it == IConfigBridge.Status.PURCHASED) {
                        EventTracker.logTh5(activityContext, from, "apply2")
                        // PURCHASED is labelled "purchase" and APPLIED is labelled "free".
                        consumeTheme(theme, if (it == IConfigBridge.Status.PURCHASED) "purchase" else "free", callback)
                    } else if (it == IConfigBridge.Status.FAILED) {
                        EventTracker.logTh5(activityContext, from, "failed")
                        if (featureFlags.getBoolean(RemoteConfigManager.itAdFailToUpdate))
                            UpdateDialogHelper(activityContext).showUpdateDialog("update3")
                    }
                }
            }
        }
    }

    fun onThemeClicked(billing: BillingItem?, theme: Theme2, from: String, autoThemeAtFirst: Boolean, then: (Boolean) -> Unit) {
        if (AppConfig.isProVersion()) EventTracker.logPro(activityContext, from, "c_${theme.getThemeId()}")
        EventTracker.logTh5(activityContext, from, "click")
        ThemeConfigManager.logThemeApply(activity, "click")
        // A default theme is reset and reported as applied, skipping all billing.
        if (ThemeHelper.resetThemeIfDefault(activityContext, theme)) {
            EventTracker.logTh5(activityContext, from, "free")
            then(true)
            return
        }

        if (!consume) {
            if (featureFlags.getBoolean(RemoteConfigManager.previewTheme) && activity is Home) {
                logDebug("preview theme because activity is home")
                // The caller hears false before the preview starts, because the theme is only
                // previewed at this point and not yet kept.
                then(false)
                previewTheme(billing, theme)
            } else {
                logDebug("not previewing theme because activity is ${activity.javaClass.simpleName}")
                EventTracker.logTh5(activityContext, from, "goPremium1")
                applyThemeWithBilling(theme, from, false, then)
            }
        } else {
            logDebug("consume6")
            EventTracker.logTh5(activityContext, from, "apply0")
            consumeTheme(theme, "purchase", then)
        }
    }
}
