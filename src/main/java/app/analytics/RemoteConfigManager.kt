/*
 * Reads values from Firebase Remote Config through one shared handle, and a companion object holds
 * the key names that callers pass in. The Firebase handle is created lazily by the remoteConfig
 * getter the first time any read or initRemoteConfig runs. That first access also sets the fetch
 * interval, installs defaults and starts an asynchronous fetch-and-activate. The plain readers
 * read a key directly, while the ByCountry readers try a country-suffixed key first, then the
 * plain key, then a caller default. The companion getters and aliases return key names, not config
 * values, so a caller pairs one with a read such as instance.getBoolean(getEdpEnabled()).
 */
package app.analytics

import android.content.Context

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ss.berris.impl.AppConfig
import com.ss.common.Logger
import com.ss.common.InstantRunRepository

/**
 * Holds no state beyond the lazily created Firebase handle; callers normally reach it through
 * companion instance, so the handle is set up once and shared.
 */
class RemoteConfigManager {

    /**
     * Every read goes through the custom getter below, which fills this field on first access; the
     * nullable type is why each reader uses ?. with a fallback value.
     */
    private var remoteConfig: FirebaseRemoteConfig? = null
        get() {
            // Only the first access configures Firebase; later reads return the stored handle, so
            // the setup and fetch below run at most once per RemoteConfigManager object.
            if (field == null) {
                field = FirebaseRemoteConfig.getInstance()
                // With 3600 seconds, a fetch within an hour of the last successful one is answered
                // from Firebase's cache instead of the network.
                val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build()
                field?.setConfigSettingsAsync(configSettings)
                // Defaults answer reads for keys not yet fetched; a key absent from both fetched
                // values and defaults gives Firebase's static default: an empty string, false or
                // 0.
                field?.setDefaultsAsync(InstantRunRepository.remote_config_defaults)
                // fetchAndActivate is asynchronous and its task is not awaited, so reads right
                // after first access see defaults or earlier activated values, and fetched values
                // appear only after the task completes.
                field?.fetchAndActivate()
            }

            return field
        }


    // Looks up "<key>_<countryCode>" first and falls back to the plain key.
    fun getBooleanByCountry(context: Context, key: String, defaultValue: Boolean): Boolean {
        // The country code is joined to the key with an underscore: for key "update_max" and a
        // code "de", the first lookup is "update_max_de".
        val countryCode = AppConfig.getCountryCode(context)
        // Firebase returns an empty string for an unknown key, so empty here means there is no
        // country-specific value; an explicitly empty remote value looks the same.
        var data: String = remoteConfig?.getString("$key" + "_" + "$countryCode") ?: ""
        if (data.isEmpty()) {
            // Reached only when the country key is empty, so a country value, when present, always
            // wins over the plain key.
            data = remoteConfig?.getString(key) ?: ""
        } else {
            // Logged only when the country-specific key supplied the value, not when the plain key
            // did.
            Logger.d("RemoteConfig", "getBoolean: $key" + "_" + "$countryCode -> $data")
        }
        // When neither key is set, the caller's default is returned instead of Firebase's false,
        // which is why this reads strings rather than calling getBoolean.
        if (data.isEmpty()) return defaultValue
        return try {
            // toBoolean is true only for "true" in any letter case; values such as "1", "yes" or
            // "on" give false, not defaultValue.
            data.toBoolean()
        } catch (e: Exception) {
            defaultValue
        }
    }


    /**
     * No country lookup and no caller default here: a missing key reads as false.
     */
    fun getBoolean(key: String): Boolean = remoteConfig?.getBoolean(key) ?: false

    /**
     * Uses the same lookup order as getBooleanByCountry: the country key, then the plain key, then
     * defaultValue, but logs nothing.
     */
    fun getIntByCountry(context: Context, key: String, defaultValue: Int): Int {
        val countryCode = AppConfig.getCountryCode(context)
        var data = remoteConfig?.getString("$key" + "_" + "$countryCode") ?: ""
        if (data.isEmpty()) {
            data = remoteConfig?.getString(key) ?: ""
        }
        if (data.isEmpty()) return defaultValue
        return try {
            // The value must parse as a decimal Int: "30" gives 30, while "3.5", " 30" or a number
            // beyond Int range throws and yields defaultValue.
            data.toInt()
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * Firebase hands back a Long; toInt keeps the low 32 bits, so a value above Int.MAX_VALUE
     * wraps instead of clamping. A missing key reads as 0.
     */
    fun getInt(key: String): Int = (remoteConfig?.getLong(key) ?: 0).toInt()

    /**
     * A missing key gives an empty string, both from Firebase and from the null fallback.
     */
    fun getString(key: String): String = remoteConfig?.getString(key) ?: ""

    /**
     * Touches the property only to run its getter, so calling this early starts the fetch before
     * the first real read.
     */
    fun initRemoteConfig() {
        remoteConfig
    }

    /**
     * getBooleanIn, getIntIn, getStringIn and isEnabled forward unchanged to the plain readers and
     * add no lookup of their own.
     */
    fun getBooleanIn(key: String): Boolean = getBoolean(key)

    fun getIntIn(key: String): Int = getInt(key)

    fun getStringIn(key: String): String = getString(key)

    fun isEnabled(key: String): Boolean = getBoolean(key)

    /**
     * The result is discarded; the call only forces the lazy setup and fetch, the same as
     * initRemoteConfig.
     */
    fun preload(key: String) {
        getString(key)
    }

    /**
     * Holds key names, a few non-key constants and the shared instance; the get functions here
     * return a key string, not the value stored under it.
     */
    companion object {

        /**
         * Key strings are sent to Firebase exactly as written; they mix snake_case and camelCase,
         * so a key must be copied as is, not rebuilt from the constant's name.
         */
        const val usePreviewCampaign: String = "use_preview_campaign"
        const val updateEnabled: String = "update_enabled"
        const val adBannerReload: String = "ad_banner_reload"
        const val adGapPreviewCampaign: String = "ad_gap_preview_campaign"
        const val tutorialV2: String = "tutorial_v2"
        const val adWindowReload: String = "ad_window_reload"
        const val adGapBannerCampaign: String = "ad_gap_banner_campaign"
        const val itAdFailToUpdate: String = "it_ad_fail_to_update"
        const val adBannerReload2: String = "ad_banner_reload2"
        const val campaignBanner4: String = "campaign_banner4"
        const val adFailToUpdateUrls: String = "ad_fail_to_update_urls"
        const val adWindowReload2: String = "ad_window_reload2"
        const val campaignBannerHCpm4: String = "campaign_banner_h_cpm4"

        const val adEnabledBannerCampaign: String = "adEnabledBannerCampaign"

        /**
         * This key ends with an underscore, and getWatchAdOnDismiss returns it unchanged.
         */
        const val watchAdOnDismiss: String = "watchAd_on_dismiss_"
        const val rewards: String = "get_rewards"

        const val showSetHomeMax2: String = "show_set_home_max2"

        const val adBannerMaxVisible: String = "ad_banner_max_visible"

        const val useLargeNativeBanner: String = "use_large_native_banner"
        const val adGapAppDrawer: String = "adGapAppDrawer"
        const val adEnabledAppDrawer2: String = "adEnabledAppDrawer2"


        const val bannerAdEnabled6: String = "banner_ad_enabled6"
        const val windowAdEnabled6: String = "window_ad_enabled6"

        const val adFeedReloadMethod: String = "ad_feed_reload_method"
        const val rewardAsFreeMethod: String = "reward_as_free_method"
        const val adBannerReloadMethod2: String = "ad_banner_reload_method2"
        const val adGapOnResume: String = "adGapOnResume"
        const val adGapArisOnResume: String = "adGapArisOnResume"
        const val adGapGoPremium: String = "adGapGoPremium"
        const val adGapExitInterstitial: String = "adGapExitInterstitial"

        const val adGapApplyTheme: String = "adGapApplyTheme"
        /**
         * The constant name and its string differ: displayCountDownFreeze holds
         * "resumeAdFreezeMinute", while displayCountDown below holds "displayCountDown".
         */
        const val displayCountDownFreeze: String = "resumeAdFreezeMinute"

        const val goPremiumVersion: String = "go_premium_version"
        const val updateUrlCancellable: String = "update_url_cancellable"
        const val updateUrlPkg: String = "update_url_pkg"

        const val rewardedAdAsFreeMethod: String = "rewarded_ad_as_free_method"

        const val updateMax: String = "update_max"

        const val adBannerReloadMethod: String = "ad_banner_reload_method"
        const val applyThemeFreeMax: String = "apply_theme_free_max"
        const val shouldDisplayAdNotEarningPts: String = "should_display_ad_not_earning_pts"

        const val edpEnabled: String = "edp_enabled"

        const val memoryWidgetBling: String = "memory_widget_bling"
        const val forceShowAdWhenLoaded: String = "force_show_ad_when_loaded"

        const val epAutoApply: String = "ep_auto_apply"

        const val applyInCpToWatch: String = "apply_in_cp_to_watch"
        const val useIntAd4Reward: String = "use_int_ad_4_reward"
        const val goldToPremium: String = "goldToPremium"
        const val goPremiumAfterAdsMax: String = "go_premium_after_ads_max"
        const val pushApplyNow: String = "push_apply_now"
        const val goPremiumAfterAdsGap: String = "go_premium_after_ads_gap"
        const val previewWidget: String = "preview_widget"
        const val previewTheme: String = "preview_theme"
        const val adEnabledGPT: String = "adEnabledGPT"
        const val showQuitDialog: String = "show_quit_dialog"
        const val removeAdPeriodHour: String = "remove_ad_period_hour"
        /**
         * An Int constant, not a config key; getHoursPerDay returns 24.
         */
        const val hoursPerDay: Int = 24
        const val applyThemeStrategy: String = "apply_theme_strategy"

        const val goPremiumOnWidgetMethod: String = "goPremiumOnWidgetMethod"
        const val adWindowMaxVisible2: String = "ad_window_max_visible2"

        const val showPTutorialOnStart: String = "show_p_tutorial_on_start"
        const val wppAppPkgName: String = "wppAppPkgName"

        const val appDrawerAdType: String = "app_drawer_ad_type"
        const val hasSubscription: String = "has_subscription"

        const val loginRequiredGoVIP: String = "loginRequiredGoVIP"
        const val campaignAppDrawer: String = "campaign_app_drawer"
        const val minsToWatchRewardVideo: String = "minsToWatchRewardVideo"
        const val cEP4premium: String = "cEP4premium"

        const val disableLoginGoVIP: String = "disableLoginGoVIP"
        const val cEP2premium2: String = "cEP2premium2"
        const val itManualTimeout: String = "itManualTimeout"
        /**
         * An Int constant rather than a key; getOneValue returns 1.
         */
        const val oneValue: Int = 1
        const val itTimeoutMS: String = "itTimeoutMS"
        const val showBootLog: String = "showBootLog"
        const val bEP2premium: String = "bEP2premium"

        const val themeKeyboardLocked2: String = "theme_keyboard_locked2"
        const val adEnabledAppOpen2: String = "adEnabledAppOpen2"
        const val bEP4premium: String = "bEP4premium"
        const val campaignConfig: String = "campaign_config"
        const val maxDisplayDrawerType: String = "maxDisplayDrawerType"
        const val adIdWallpaperFeed: String = "adIdWallpaperFeed"
        const val showRateUsMax2: String = "show_rate_us_max2"
        const val adGapBanner: String = "ad_gap_banner"
        const val adGapBannerReload: String = "ad_gap_banner_reload"
        const val setHomeInSetting: String = "set_home_in_setting"
        const val memoryCleanInterval: String = "memory_clean_interval"

        const val adFeedReloadMethod2: String = "ad_feed_reload_method2"

        const val loadBannerOnFClosed: String = "load_banner_on_f_closed"

        const val showFreeMethodMax3: String = "show_free_method_max3"

        const val showAdOnResume: String = "show_ad_on_resume"

        const val tutorialDefaultHome2: String = "tutorial_default_home2"
        const val restoreThemeVipCancelled: String = "restore_theme_vip_cancelled"
        const val hasPaidThemes: String = "has_paid_themes"

        /**
         * A Boolean false, not a key; getDefaultFlag and freeTrialDefault both return it.
         */
        const val defaultFlagValue : Boolean = false

        const val forceDisplayWhenNotReady: String = "forceDisplayWhenNotReady"
        const val countToLockWidget: String = "count_to_lock_widget"

        const val pipeColors: String = "pipe_colors"

        const val alwaysReloadInterstitialAd: String = "always_reload_interstitial_ad"
        const val serverWallpaperPrefix: String = "server_wallpaper_prefix"

        const val shouldLockConsole: String = "should_lock_console"
        const val adEnabledHomeConfig: String = "adEnabledHomeConfig"
        const val displayOriginalPrice: String = "displayOriginalPrice"
        const val displayCountDown: String = "displayCountDown"
        const val displaySetDefaultHomeDialog: String = "displaySetDefaultHomeDialog"
        const val displayEarnPointsDialog: String = "displayEarnPointsDialog"

        const val notificationAdType: String = "notification_ad_type"

        const val goPremiumAfterArisPageAd: String = "goPremiumAfterArisPageAd"

        const val unlockPluginPremium1st: String = "unlock_plugin_premium_1st"
        const val setHomeToUnlockPlugin1st: String = "set_home_to_unlock_plugin_1st"

        const val loginToUnlockPlugins: String = "login_to_unlock_plugins"

        const val campaignRewardFailed: String = "campaign_reward_failed"
        const val bRewardFailedCp: String = "b_reward_failed_cp"

        const val unlockAdNotLoaded: String = "unlock_ad_not_loaded"
        const val widgetFreeMethodMax: String = "widget_free_method_max"

        const val adEnabledItV1: String = "adEnabledItV1"
        const val campaignStore: String = "campaign_store"

        const val gpaaOffset: String = "gpaa_offset"

        const val lockConfigEnabled: String = "lock_config_enabled"
        const val adIdBanner20: String = "adIdBanner20"
        const val adIdWindow20: String = "adIdWindow20"
        const val adIdAppDrawer120: String = "adIdAppDrawer120"
        const val adIdOnResume6: String = "adIdOnResume6"
        const val adIdVPNStarted: String = "adIdVPNStarted"
        const val adIdHighECPM: String = "adIdHighECPM"
        const val adIdRewardedVideo20: String = "adIdRewardedVideo20"
        const val adIdRewardInterstitial20: String = "adIdRewardInterstitial20"
        const val adIdGoPremium20: String = "adIdGoPremium20"
        const val adIdAppOpen2 : String = "adIdAppOpen2"

        const val itAdHasBaseEcpm: String = "itAdHasBaseEcpm"

        const val adGapWindowAdfb: String = "ad_gap_window_adfb"
        const val adGapWindow2: String = "ad_gap_window2"
        const val adGapWindowReload2: String = "ad_gap_window_reload2"

        /**
         * Holds the object behind instance and stays null until instance is first read.
         */
        private var singleton: RemoteConfigManager? = null

        /**
         * Created on first read with a plain null check and no lock; every later read returns the
         * same object, so its remoteConfig handle and fetch are shared.
         */
        val instance: RemoteConfigManager
            get() {
                if (singleton == null) singleton = RemoteConfigManager()
                return singleton!!
            }

        /**
         * Each getter returns the constant of matching name, such as getPipeColors() giving
         * "pipe_colors"; callers still need a reader such as instance.getString to obtain the
         * value.
         */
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

        /**
         * Returns the Int 1, not a key name.
         */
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

        /**
         * The getter name matches the string, not the constant: it returns displayCountDownFreeze,
         * whose value is "resumeAdFreezeMinute".
         */
        fun getResumeAdFreezeMinute() = displayCountDownFreeze

        fun getAdGapWindowAdfb() = adGapWindowAdfb

        fun getUpdateUrlPkg() = updateUrlPkg


        fun getUpdateEnabled() = updateEnabled

        fun getAdGapApplyTheme() = adGapApplyTheme

        fun getRewardAsFreeMethod() = rewardAsFreeMethod
        fun getAdGapWindowReload2() = adGapWindowReload2
        /**
         * Returns the Boolean false, not a key name.
         */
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

        /**
         * toManyAdsCurrencies is declared further down; const vals are compile-time constants, so
         * their position in the companion does not matter.
         */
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

        /**
         * The same holds here: rewardedNotEnabled is declared on the next line and the getter
         * still returns "rewarded_not_enabled".
         */
        fun getRewardedNotEnabled() = rewardedNotEnabled
        const val rewardedNotEnabled: String = "rewarded_not_enabled"
        const val toManyAdsCurrencies: String = "to_many_ads_currencies"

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


        /**
         * Returns the Int 24, not a key.
         */
        fun getHoursPerDay() = hoursPerDay


        fun getRewards() = rewards

        fun getSetHomeInSetting() = setHomeInSetting

        fun getDisplayOriginalPrice() = displayOriginalPrice

        fun getDisplayCountDown() = displayCountDown

        // The other names callers read the keys by
        const val APP_DRAWER_AD_TYPE = appDrawerAdType
        /**
         * Each alias carries the same string as its source, so DRAWER_BANNER_KEY is
         * "maxDisplayDrawerType" and either name reads the same remote value.
         */
        const val DRAWER_BANNER_KEY = maxDisplayDrawerType
        const val DRAWER_CAMPAIGN_TYPE = campaignAppDrawer
        const val REWARDED_NOT_ENABLED = rewardedNotEnabled
        /**
         * BEP4premium and CEP4premium differ from bEP4premium and cEP4premium only in case, yet
         * hold the identical strings.
         */
        const val BEP4premium = bEP4premium
        const val CEP4premium = cEP4premium
        const val UNLOCK_AD_NOT_LOADED = unlockAdNotLoaded
        const val IT_AD_FAIL_TO_UPDATE = itAdFailToUpdate
        const val AD_FEED_RELOAD_METHOD = adFeedReloadMethod
        const val AD_FEED_RELOAD_METHOD_2 = adFeedReloadMethod2
        const val AD_WINDOW_RELOAD = adWindowReload
        const val AD_WINDOW_RELOAD_2 = adWindowReload2
        const val AD_GAP_WINDOW_RELOAD_2 = adGapWindowReload2
        const val AD_WINDOW_MAX_VISIBLE_2 = adWindowMaxVisible2
        const val GO_PREMIUM_AFTER_ADS_GAP = goPremiumAfterAdsGap
        const val GO_PREMIUM_AFTER_ADS_MAX = goPremiumAfterAdsMax
        const val GO_PREMIUM_AFTER_ARIS_PAGE_AD = goPremiumAfterArisPageAd
        const val GPAA_OFFSET = gpaaOffset
        const val NOTIFICATION_AD_TYPE = notificationAdType
        const val REWARDS = rewards
        const val THEME_KEYBOARD_LOCKED2 = themeKeyboardLocked2
        /**
         * This lowercase alias's string equals its own name, "resumeAdFreezeMinute", taken from
         * displayCountDownFreeze.
         */
        const val resumeAdFreezeMinute = displayCountDownFreeze
        /**
         * These are plain keys with no getter; callers refer to the constants directly.
         */
        const val applyDisplayLimit: String = "apply_display_limit"
        const val pluginIntConfig: String = "plugin_int_config"
        /**
         * Private, so freeTrialKey is the only way to get this key from outside the companion.
         */
        private const val freeTrial: String = "free_trial"

        /**
         * These functions give other names to keys above: consoleLockFeature returns
         * "should_lock_console" and freePremiumEnabledKey returns "bEP4premium".
         */
        fun consoleLockFeature() = shouldLockConsole
        fun freePremiumEnabledKey() = bEP4premium
        fun freePremiumMaxShowsKey() = cEP4premium
        fun freeTrialKey() = freeTrial
        /**
         * Returns false through defaultFlagValue; it is a value, unlike the key functions around
         * it.
         */
        fun freeTrialDefault() = defaultFlagValue
        /**
         * Returns the same key as getCampaignStore, "campaign_store".
         */
        fun getThemeStoreKey() = campaignStore
        /**
         * Returns the same key as getUpdateUrlPkg, "update_url_pkg".
         */
        fun updateUrlKey() = updateUrlPkg
    }
}
