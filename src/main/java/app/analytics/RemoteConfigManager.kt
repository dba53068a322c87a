package app.analytics

import android.content.Context

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ss.berris.impl.AppConfig
import com.ss.common.Logger
import com.ss.common.InstantRunRepository

class RemoteConfigManager {

    private var remoteConfig: FirebaseRemoteConfig? = null
        get() {
            if (field == null) {
                field = FirebaseRemoteConfig.getInstance()
                val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build()
                field?.setConfigSettingsAsync(configSettings)
                field?.setDefaultsAsync(InstantRunRepository.remote_config_defaults)
                field?.fetchAndActivate()
            }

            return field
        }


    // Looks up "<key>_<countryCode>" first and falls back to the plain key.
    fun getBooleanByCountry(context: Context, key: String, defaultValue: Boolean): Boolean {
        val countryCode = AppConfig.getCountryCode(context)
        var data: String = remoteConfig?.getString("$key" + "_" + "$countryCode") ?: ""
        if (data.isEmpty()) {
            data = remoteConfig?.getString(key) ?: ""
        } else {
            Logger.d("RemoteConfig", "getBoolean: $key" + "_" + "$countryCode -> $data")
        }
        if (data.isEmpty()) return defaultValue
        return try {
            data.toBoolean()
        } catch (e: Exception) {
            defaultValue
        }
    }


    fun getBoolean(key: String): Boolean = remoteConfig?.getBoolean(key) ?: false

    fun getIntByCountry(context: Context, key: String, defaultValue: Int): Int {
        val countryCode = AppConfig.getCountryCode(context)
        var data = remoteConfig?.getString("$key" + "_" + "$countryCode") ?: ""
        if (data.isEmpty()) {
            data = remoteConfig?.getString(key) ?: ""
        }
        if (data.isEmpty()) return defaultValue
        return try {
            data.toInt()
        } catch (e: Exception) {
            defaultValue
        }
    }

    fun getInt(key: String): Int = (remoteConfig?.getLong(key) ?: 0).toInt()

    fun getString(key: String): String = remoteConfig?.getString(key) ?: ""

    fun initRemoteConfig() {
        remoteConfig
    }

    companion object {

        private val usePreviewCampaign: String = "use_preview_campaign"
        private val updateEnabled: String = "update_enabled"
        private val adBannerReload: String = "ad_banner_reload"
        private val adGapPreviewCampaign: String = "ad_gap_preview_campaign"
        private val tutorialV2: String = "tutorial_v2"
        private val adWindowReload: String = "ad_window_reload"
        private val adGapBannerCampaign: String = "ad_gap_banner_campaign"
        private val itAdFailToUpdate: String = "it_ad_fail_to_update"
        private val adBannerReload2: String = "ad_banner_reload2"
        private val campaignBanner4: String = "campaign_banner4"
        private val adFailToUpdateUrls: String = "ad_fail_to_update_urls"
        private val adWindowReload2: String = "ad_window_reload2"
        private val campaignBannerHCpm4: String = "campaign_banner_h_cpm4"

        private val adEnabledBannerCampaign: String = "adEnabledBannerCampaign"

        private val watchAdOnDismiss: String = "watchAd_on_dismiss_"
        private val rewards: String = "get_rewards"

        private val showSetHomeMax2: String = "show_set_home_max2"

        private val adBannerMaxVisible: String = "ad_banner_max_visible"

        private val useLargeNativeBanner: String = "use_large_native_banner"
        private val adGapAppDrawer: String = "adGapAppDrawer"
        private val adEnabledAppDrawer2: String = "adEnabledAppDrawer2"


        private val bannerAdEnabled6: String = "banner_ad_enabled6"
        private val windowAdEnabled6: String = "window_ad_enabled6"

        private val adFeedReloadMethod: String = "ad_feed_reload_method"
        private val rewardAsFreeMethod: String = "reward_as_free_method"
        private val adBannerReloadMethod2: String = "ad_banner_reload_method2"
        private val adGapOnResume: String = "adGapOnResume"
        private val adGapArisOnResume: String = "adGapArisOnResume"
        private val adGapGoPremium: String = "adGapGoPremium"
        private val adGapExitInterstitial: String = "adGapExitInterstitial"

        private val adGapApplyTheme: String = "adGapApplyTheme"
        private val displayCountDownFreeze: String = "resumeAdFreezeMinute"

        private val goPremiumVersion: String = "go_premium_version"
        private val updateUrlCancellable: String = "update_url_cancellable"
        private val updateUrlPkg: String = "update_url_pkg"

        private val rewardedAdAsFreeMethod: String = "rewarded_ad_as_free_method"

        private val updateMax: String = "update_max"

        private val adBannerReloadMethod: String = "ad_banner_reload_method"
        private val applyThemeFreeMax: String = "apply_theme_free_max"
        private val shouldDisplayAdNotEarningPts: String = "should_display_ad_not_earning_pts"

        private val edpEnabled: String = "edp_enabled"

        private val memoryWidgetBling: String = "memory_widget_bling"
        private val forceShowAdWhenLoaded: String = "force_show_ad_when_loaded"

        private val epAutoApply: String = "ep_auto_apply"

        private val applyInCpToWatch: String = "apply_in_cp_to_watch"
        private val useIntAd4Reward: String = "use_int_ad_4_reward"
        private val goldToPremium: String = "goldToPremium"
        private val goPremiumAfterAdsMax: String = "go_premium_after_ads_max"
        private val pushApplyNow: String = "push_apply_now"
        private val goPremiumAfterAdsGap: String = "go_premium_after_ads_gap"
        private val previewWidget: String = "preview_widget"
        private val previewTheme: String = "preview_theme"
        private val adEnabledGPT: String = "adEnabledGPT"
        private val showQuitDialog: String = "show_quit_dialog"
        private val removeAdPeriodHour: String = "remove_ad_period_hour"
        private val hoursPerDay: Int = 24
        private val applyThemeStrategy: String = "apply_theme_strategy"

        private val goPremiumOnWidgetMethod: String = "goPremiumOnWidgetMethod"
        private val adWindowMaxVisible2: String = "ad_window_max_visible2"

        private val showPTutorialOnStart: String = "show_p_tutorial_on_start"
        private val wppAppPkgName: String = "wppAppPkgName"

        private val appDrawerAdType: String = "app_drawer_ad_type"
        private val hasSubscription: String = "has_subscription"

        private val loginRequiredGoVIP: String = "loginRequiredGoVIP"
        private val campaignAppDrawer: String = "campaign_app_drawer"
        private val minsToWatchRewardVideo: String = "minsToWatchRewardVideo"
        private val cEP4premium: String = "cEP4premium"

        private val disableLoginGoVIP: String = "disableLoginGoVIP"
        private val cEP2premium2: String = "cEP2premium2"
        private val itManualTimeout: String = "itManualTimeout"
        private val oneValue: Int = 1
        private val itTimeoutMS: String = "itTimeoutMS"
        private val showBootLog: String = "showBootLog"
        private val bEP2premium: String = "bEP2premium"

        private val themeKeyboardLocked2: String = "theme_keyboard_locked2"
        private val adEnabledAppOpen2: String = "adEnabledAppOpen2"
        private val bEP4premium: String = "bEP4premium"
        private val campaignConfig: String = "campaign_config"
        private val maxDisplayDrawerType: String = "maxDisplayDrawerType"
        private val adIdWallpaperFeed: String = "adIdWallpaperFeed"
        private val showRateUsMax2: String = "show_rate_us_max2"
        private val adGapBanner: String = "ad_gap_banner"
        private val adGapBannerReload: String = "ad_gap_banner_reload"
        private val setHomeInSetting: String = "set_home_in_setting"
        private val memoryCleanInterval: String = "memory_clean_interval"

        private val adFeedReloadMethod2: String = "ad_feed_reload_method2"

        private val loadBannerOnFClosed: String = "load_banner_on_f_closed"

        private val showFreeMethodMax3: String = "show_free_method_max3"

        private val showAdOnResume: String = "show_ad_on_resume"

        private val tutorialDefaultHome2: String = "tutorial_default_home2"
        private val restoreThemeVipCancelled: String = "restore_theme_vip_cancelled"
        private val hasPaidThemes: String = "has_paid_themes"

        private val defaultFlagValue : Boolean = false

        private val forceDisplayWhenNotReady: String = "forceDisplayWhenNotReady"
        private val countToLockWidget: String = "count_to_lock_widget"

        private val pipeColors: String = "pipe_colors"

        private val alwaysReloadInterstitialAd: String = "always_reload_interstitial_ad"
        private val serverWallpaperPrefix: String = "server_wallpaper_prefix"

        private val shouldLockConsole: String = "should_lock_console"
        private val adEnabledHomeConfig: String = "adEnabledHomeConfig"
        private val displayOriginalPrice: String = "displayOriginalPrice"
        private val displayCountDown: String = "displayCountDown"
        private val displaySetDefaultHomeDialog: String = "displaySetDefaultHomeDialog"
        private val displayEarnPointsDialog: String = "displayEarnPointsDialog"

        private val notificationAdType: String = "notification_ad_type"

        private val goPremiumAfterArisPageAd: String = "goPremiumAfterArisPageAd"

        private val unlockPluginPremium1st: String = "unlock_plugin_premium_1st"
        private val setHomeToUnlockPlugin1st: String = "set_home_to_unlock_plugin_1st"

        private val loginToUnlockPlugins: String = "login_to_unlock_plugins"

        private val campaignRewardFailed: String = "campaign_reward_failed"
        private val bRewardFailedCp: String = "b_reward_failed_cp"

        private val unlockAdNotLoaded: String = "unlock_ad_not_loaded"
        private val widgetFreeMethodMax: String = "widget_free_method_max"

        private val adEnabledItV1: String = "adEnabledItV1"
        private val campaignStore: String = "campaign_store"

        private val gpaaOffset: String = "gpaa_offset"

        private val lockConfigEnabled: String = "lock_config_enabled"
        private val adIdBanner20: String = "adIdBanner20"
        private val adIdWindow20: String = "adIdWindow20"
        private val adIdAppDrawer120: String = "adIdAppDrawer120"
        private val adIdOnResume6: String = "adIdOnResume6"
        private val adIdVPNStarted: String = "adIdVPNStarted"
        private val adIdHighECPM: String = "adIdHighECPM"
        private val adIdRewardedVideo20: String = "adIdRewardedVideo20"
        private val adIdRewardInterstitial20: String = "adIdRewardInterstitial20"
        private val adIdGoPremium20: String = "adIdGoPremium20"
        private val adIdAppOpen2 : String = "adIdAppOpen2"

        private val itAdHasBaseEcpm: String = "itAdHasBaseEcpm"

        private val adGapWindowAdfb: String = "ad_gap_window_adfb"
        private val adGapWindow2: String = "ad_gap_window2"
        private val adGapWindowReload2: String = "ad_gap_window_reload2"

        private var singleton: RemoteConfigManager? = null

        val instance: RemoteConfigManager
            get() {
                if (singleton == null) singleton = RemoteConfigManager()
                return singleton!!
            }

        fun getLoadBannerOnFClosed() = loadBannerOnFClosed

        fun getPipeColors() = pipeColors
        fun getLockConfigEnabled() = lockConfigEnabled
        fun getHasPaidThemes() = hasPaidThemes
        fun getAlwaysReloadInterstitialAd() = alwaysReloadInterstitialAd
        fun getShowFreeMethodMax3() = showFreeMethodMax3
        fun getShowSetHomeMax2() = showSetHomeMax2
        fun getShowRateUsMax2() = showRateUsMax2
        fun getRestoreThemeVipCancelled() = restoreThemeVipCancelled
        fun getShowAdOnResume() = showAdOnResume
        fun getMaxDisplayDrawerType() = maxDisplayDrawerType
        fun getMemoryCleanInterval() = memoryCleanInterval

        fun getWidgetFreeMethodMax() = widgetFreeMethodMax

        fun getGpaaOffset() = gpaaOffset
        fun getBRewardFailedCp() = bRewardFailedCp
        fun getUnlockAdNotLoaded() = unlockAdNotLoaded

        fun getAdIdAppOpen2() = adIdAppOpen2
        fun getAdIdOnResume6() = adIdOnResume6
        fun getAdIdAppDrawer120() = adIdAppDrawer120
        fun getAdIdBanner20() = adIdBanner20
        fun getAdIdWindow20() = adIdWindow20
        fun getAdIdRewardedVideo20() = adIdRewardedVideo20
        fun getAdIdRewardInterstitial20() = adIdRewardInterstitial20
        fun getAdIdVPNStarted() = adIdVPNStarted
        fun getAdIdHighECPM() = adIdHighECPM
        fun getAdIdGoPremium20() = adIdGoPremium20

        fun getAdGapOnResume() = adGapOnResume
        fun getAdGapArisOnResume() = adGapArisOnResume
        fun getAdGapGoPremium() = adGapGoPremium
        fun getAdGapWindow2() = adGapWindow2
        fun getAdGapExitInterstitial() = adGapExitInterstitial
        fun getGoPremiumVersion() = goPremiumVersion

        fun getWindowAdEnabled6() = windowAdEnabled6
        fun getBannerAdEnabled6() = bannerAdEnabled6
        fun getUseLargeNativeBanner() = useLargeNativeBanner

        fun getCEP4premium() = cEP4premium
        fun getBEP4premium() = bEP4premium

        fun getAdEnabledAppDrawer2() = adEnabledAppDrawer2
        fun getAdGapAppDrawer() = adGapAppDrawer

        fun getAdEnabledGPT() = adEnabledGPT
        fun getAdEnabledItV1() = adEnabledItV1

        fun getAdEnabledHomeConfig() = adEnabledHomeConfig

        fun getTutorialV2() = tutorialV2

        fun getAdWindowMaxVisible2() = adWindowMaxVisible2

        fun getWatchAdOnDismiss() = watchAdOnDismiss

        fun getAdGapBannerCampaign() = adGapBannerCampaign

        fun getTutorialDefaultHome2() = tutorialDefaultHome2

        fun getAdIdWallpaperFeed() = adIdWallpaperFeed

        fun getBEP2premium() = bEP2premium
        fun getCEP2premium2() = cEP2premium2

        fun getUseIntAd4Reward() = useIntAd4Reward

        fun getServerWallpaperPrefix() = serverWallpaperPrefix

        fun getLoginRequiredGoVIP() = loginRequiredGoVIP
        fun getMinsToWatchRewardVideo() = minsToWatchRewardVideo
        fun getDisableLoginGoVIP() = disableLoginGoVIP

        fun getShowBootLog() = showBootLog

        fun getUsePreviewCampaign() = usePreviewCampaign

        fun getItTimeoutMS() = itTimeoutMS

        fun getOneValue() = oneValue

        fun getUpdateMax() = updateMax

        fun getGoldToPremium() = goldToPremium

        fun getShowPTutorialOnStart() = showPTutorialOnStart
        fun getWppAppPkgName() = wppAppPkgName
        fun getLoginToUnlockPlugins() = loginToUnlockPlugins
        fun getUnlockPluginPremium1st() = unlockPluginPremium1st
        fun getSetHomeToUnlockPlugin1st() = setHomeToUnlockPlugin1st


        fun getAdBannerMaxVisible() = adBannerMaxVisible

        fun getThemeKeyboardLocked2() = themeKeyboardLocked2
        fun getAdEnabledAppOpen2() = adEnabledAppOpen2


        fun getUpdateUrlCancellable() = updateUrlCancellable

        fun getEpAutoApply() = epAutoApply

        fun getAdFailToUpdateUrls() = adFailToUpdateUrls
        fun getItAdFailToUpdate() = itAdFailToUpdate
        fun getItAdHasBaseEcpm() = itAdHasBaseEcpm

        fun getEdpEnabled() = edpEnabled

        fun getResumeAdFreezeMinute() = displayCountDownFreeze

        fun getAdGapWindowAdfb() = adGapWindowAdfb

        fun getUpdateUrlPkg() = updateUrlPkg


        fun getUpdateEnabled() = updateEnabled

        fun getAdGapApplyTheme() = adGapApplyTheme

        fun getRewardAsFreeMethod() = rewardAsFreeMethod
        fun getAdGapWindowReload2() = adGapWindowReload2
        fun getDefaultFlag() = defaultFlagValue
        fun getForceDisplayWhenNotReady() = forceDisplayWhenNotReady

        fun getCountToLockWidget() = countToLockWidget

        fun getShouldDisplayAdNotEarningPts() = shouldDisplayAdNotEarningPts
        fun getAdGapBanner() = adGapBanner
        fun getAdGapBannerReload() = adGapBannerReload

        fun getMemoryWidgetBling() = memoryWidgetBling

        fun getCampaignStore() = campaignStore

        fun getRemoveAdPeriodHour() = removeAdPeriodHour

        fun getAdGapPreviewCampaign() = adGapPreviewCampaign

        fun getForceShowAdWhenLoaded() = forceShowAdWhenLoaded

        fun getApplyInCpToWatch() = applyInCpToWatch

        fun getGoPremiumOnWidgetMethod() = goPremiumOnWidgetMethod

        fun getAdBannerReloadMethod2() = adBannerReloadMethod2

        fun getAdBannerReload2() = adBannerReload2

        fun getToManyAdsCurrencies() = toManyAdsCurrencies


        fun getAdBannerReload() = adBannerReload

        fun getAdWindowReload() = adWindowReload

        fun getAdFeedReloadMethod2() = adFeedReloadMethod2

        fun getApplyThemeStrategy() = applyThemeStrategy

        fun getApplyThemeFreeMax() = applyThemeFreeMax

        fun getAdBannerReloadMethod() = adBannerReloadMethod

        fun getAdFeedReloadMethod() = adFeedReloadMethod

        fun getAdWindowReload2() = adWindowReload2

        fun getHasSubscription() = hasSubscription

        fun getShowQuitDialog() = showQuitDialog

        fun getPreviewTheme() = previewTheme
        fun getPreviewWidget() = previewWidget

        fun getGoPremiumAfterAdsGap() = goPremiumAfterAdsGap
        fun getGoPremiumAfterAdsMax() = goPremiumAfterAdsMax

        fun getPushApplyNow() = pushApplyNow
        fun getShouldLockConsole() = shouldLockConsole

        fun getRewardedNotEnabled() = rewardedNotEnabled
        private val rewardedNotEnabled: String = "rewarded_not_enabled"
        private val toManyAdsCurrencies: String = "to_many_ads_currencies"

        fun getNotificationAdType() = notificationAdType

        fun getDisplaySetDefaultHomeDialog() = displaySetDefaultHomeDialog
        fun getDisplayEarnPointsDialog() = displayEarnPointsDialog
        fun getItManualTimeout() = itManualTimeout

        fun getRewardedAdAsFreeMethod() = rewardedAdAsFreeMethod

        fun getCampaignAppDrawer() = campaignAppDrawer

        fun getCampaignConfig() = campaignConfig

        fun getCampaignBanner4() = campaignBanner4
        fun getAppDrawerAdType() = appDrawerAdType

        fun getCampaignRewardFailed() = campaignRewardFailed
        fun getCampaignBannerHCpm4() = campaignBannerHCpm4

        fun getAdEnabledBannerCampaign() = adEnabledBannerCampaign

        fun getGoPremiumAfterArisPageAd() = goPremiumAfterArisPageAd


        fun getHoursPerDay() = hoursPerDay


        fun getRewards() = rewards

        fun getSetHomeInSetting() = setHomeInSetting

        fun getDisplayOriginalPrice() = displayOriginalPrice

        fun getDisplayCountDown() = displayCountDown
    }
}
