/*
 * Maps integer ad-placement codes to remote-config keys and bundled string resources, so callers
 * can ask one companion object for a placement's ad unit id, on/off switch and integer setting. A
 * caller takes a code from one of the getters and passes it, with a Context where needed, to
 * getAdId, isAdEnabled or getAdIntSetting. Each lookup builds a map from code to key on every call
 * and indexes it with the code. It then reads the value through a new RemoteConfigManager, and a
 * code missing from a map falls through to an empty key. Only getAdId has a second stage, which
 * uses bundled ids when the remote value is empty.
 */
package com.ss.berris.ads

import android.content.Context
import app.analytics.RemoteConfigManager
import com.ss.berris.impl.AppConfig
import com.ss.common.Logger
import com.ss.common.StringResourceIds

/**
 * The class has no instance members; all behaviour lives in the companion object.
 */
class AdPlacement {

    /**
     * The constants are private, so outside code reaches them only through the getters below; the
     * codes are not consecutive, and TYPE_CUSTOM sits apart at 100.
     */
    companion object Helper {
        /**
         * Only isAdEnabled maps code 0. It has no entry in either map of getAdId or in
         * getAdIntSetting, so those calls resolve it through an empty key, and getAdId then ends
         * with an empty string if the remote read is empty.
         */
        private const val TYPE_NONE = 0
        private const val TYPE_SPLASH = 1
        private const val TYPE_INTERSTITIAL = 3
        private const val TYPE_BANNER_TOP = 4
        private const val TYPE_BANNER_BOTTOM = 5
        private const val TYPE_NATIVE = 6
        private const val TYPE_FEED = 7
        private const val TYPE_WINDOW = 8
        private const val TYPE_APP_OPEN = 10
        private const val TYPE_APP_DRAWER = 11
        private const val TYPE_REWARD_INTERSTITIAL = 13
        private const val TYPE_REWARD_VIDEO = 14
        private const val TYPE_VPN_STARTED = 15
        private const val TYPE_ADMOB_WINDOW = 16
        private const val TYPE_HIGH_ECPM = 17
        private const val TYPE_BANNER = 18
        private const val TYPE_FB_WINDOW = 19
        private const val TYPE_FEED_WALLPAPER = 20
        private const val TYPE_SPLASH_FALLBACK = 21
        private const val TYPE_REWARD_FALLBACK = 22
        private const val TYPE_PREMIUM = 23
        private const val TYPE_APP_OPEN_FALLBACK = 24
        /**
         * TYPE_CUSTOM has no remote key, so getAdId queries the remote config with an empty key
         * and uses the bundled ad_id_x only if that read comes back empty.
         */
        private const val TYPE_CUSTOM = 100

        fun getTypeNone(): Int {
            return TYPE_NONE
        }

        fun getTypeSplash(): Int {
            return TYPE_SPLASH
        }

        fun getTypeInterstitial(): Int {
            return TYPE_INTERSTITIAL
        }

        fun getTypeBannerTop(): Int {
            return TYPE_BANNER_TOP
        }

        fun getTypeBannerBottom(): Int {
            return TYPE_BANNER_BOTTOM
        }

        fun getTypeNative(): Int {
            return TYPE_NATIVE
        }

        fun getTypeFeed(): Int {
            return TYPE_FEED
        }

        /** the window ad the launcher shows between results */
        fun getDefaultType(): Int = getTypeWindow()

        /** the ad in the app drawer */
        fun getDefaultPlacement(): Int = getTypeAppDrawer()

        /** the placement whose ad unlocks a GPT run (its switch is adEnabledGPT) */
        fun placementId(): Int = TYPE_NONE

        /** the placement of the ad around applying a theme (its interval is adGapApplyTheme) */
        fun current(): Int = TYPE_REWARD_INTERSTITIAL

        fun getTypeWindow(): Int {
            return TYPE_WINDOW
        }

        fun getTypeFbWindow(): Int {
            return TYPE_FB_WINDOW
        }

        fun getTypeAppOpen(): Int {
            return TYPE_APP_OPEN
        }

        fun getTypeAppDrawer(): Int {
            return TYPE_APP_DRAWER
        }

        fun getTypeRewardInterstitial(): Int {
            return TYPE_REWARD_INTERSTITIAL
        }

        fun getTypeRewardVideo(): Int {
            return TYPE_REWARD_VIDEO
        }

        fun getTypeVpnStarted(): Int {
            return TYPE_VPN_STARTED
        }

        fun getTypeAdmobWindow(): Int {
            return TYPE_ADMOB_WINDOW
        }

        fun getTypeHighEcpm(): Int {
            return TYPE_HIGH_ECPM
        }

        fun getTypeBanner(): Int {
            return TYPE_BANNER
        }

        fun getTypeFeedWallpaper(): Int {
            return TYPE_FEED_WALLPAPER
        }

        fun getTypeSplashFallback(): Int {
            return TYPE_SPLASH_FALLBACK
        }

        fun getTypeRewardFallback(): Int {
            return TYPE_REWARD_FALLBACK
        }

        fun getTypeAppOpenFallback(): Int {
            return TYPE_APP_OPEN_FALLBACK
        }

        fun getTypeCustom(): Int {
            return TYPE_CUSTOM
        }

        fun getTypePremium(): Int {
            return TYPE_PREMIUM
        }


        /**
         * The remote key is the value of a RemoteConfigManager base key joined by an underscore to
         * the AppConfig suffix; for example, code 8 reads the value of adIdWindow20 followed by
         * "_" and the suffix. A non-empty remote value is returned as is. Otherwise the code is
         * looked up in the bundled-id map, and a code in neither map yields an empty string.
         */
        fun getAdId(context: Context, type: Int): String {
            // The suffix is read once per call and shared by every key built in the map below.
            val entry = AppConfig.getKeySuffix(context)
            val rm = RemoteConfigManager()
            // Six codes share adIdGoPremium20 (splash, app open, app drawer, reward interstitial,
            // FB window and Admob window), so they resolve to the same remote id. Feed wallpaper,
            // banner, splash fallback, reward fallback, custom and none have no entry here and
            // leave key null.
            val key = mapOf(
                TYPE_BANNER_BOTTOM to "${RemoteConfigManager.adIdHighECPM}_$entry",
                TYPE_SPLASH to "${RemoteConfigManager.adIdGoPremium20}_$entry",
                TYPE_INTERSTITIAL to "${RemoteConfigManager.adIdOnResume6}_$entry",
                TYPE_APP_OPEN to "${RemoteConfigManager.adIdGoPremium20}_$entry",
                TYPE_BANNER_TOP to "${RemoteConfigManager.adIdRewardInterstitial20}_$entry",
                TYPE_NATIVE to "${RemoteConfigManager.adIdRewardedVideo20}_$entry",
                TYPE_FEED to "${RemoteConfigManager.adIdWallpaperFeed}_$entry",
                TYPE_WINDOW to "${RemoteConfigManager.adIdWindow20}_$entry",
                TYPE_APP_DRAWER to "${RemoteConfigManager.adIdGoPremium20}_$entry",
                TYPE_REWARD_INTERSTITIAL to "${RemoteConfigManager.adIdGoPremium20}_$entry",
                TYPE_FB_WINDOW to "${RemoteConfigManager.adIdGoPremium20}_$entry",
                TYPE_VPN_STARTED to "${RemoteConfigManager.adIdAppOpen2}_$entry",
                TYPE_REWARD_VIDEO to "${RemoteConfigManager.adIdAppDrawer120}_$entry",
                TYPE_ADMOB_WINDOW to "${RemoteConfigManager.adIdGoPremium20}_$entry",
                TYPE_HIGH_ECPM to "${RemoteConfigManager.adIdBanner20}_$entry",
                TYPE_APP_OPEN_FALLBACK to "${RemoteConfigManager.adIdVPNStarted}_$entry",
                TYPE_PREMIUM to "${RemoteConfigManager.adIdRewardedVideo20}_$entry"
            )[type]
            // A null key becomes the empty string, so unmapped codes still make a remote read
            // instead of failing on null.
            val serverAd = rm.getString(key ?: "")
            // This runs before the emptiness check, so each call reads AppConfig and the
            // itAdHasBaseEcpm flag whatever the type.
            val goPremiumId = getGoPremiumAdId(context)
            Logger.d("AdType", "goPremiumId: " + goPremiumId)
            // Fall back to the bundled ad ids when the remote config has none
            if (serverAd.isEmpty())
                // Seven codes share goPremiumId here: splash, interstitial, app open, app drawer,
                // reward interstitial, FB window and Admob window. Native goes through
                // getRewardVideoAdId, so pro builds get a different id for it. Only none, feed
                // wallpaper and banner are absent, so they end with an empty string.
                return mapOf(
                    TYPE_SPLASH to goPremiumId,
                    TYPE_INTERSTITIAL to goPremiumId,
                    TYPE_APP_OPEN to goPremiumId,
                    TYPE_BANNER_BOTTOM to context.getString(StringResourceIds.ad_id_high_ecpm),
                    TYPE_BANNER_TOP to context.getString(StringResourceIds.ad_id_reward_interstitial),
                    TYPE_NATIVE to getRewardVideoAdId(context),
                    TYPE_CUSTOM to context.getString(StringResourceIds.ad_id_x),
                    TYPE_FEED to context.getString(StringResourceIds.ad_id_feed_wallpaper),
                    TYPE_WINDOW to context.getString(StringResourceIds.ad_id_window),
                    TYPE_APP_DRAWER to goPremiumId,
                    TYPE_REWARD_INTERSTITIAL to goPremiumId,
                    TYPE_FB_WINDOW to goPremiumId,
                    TYPE_REWARD_VIDEO to context.getString(StringResourceIds.ad_id_app_drawer),
                    TYPE_VPN_STARTED to context.getString(StringResourceIds.ad_id_app_open),
                    TYPE_ADMOB_WINDOW to goPremiumId,
                    TYPE_HIGH_ECPM to context.getString(StringResourceIds.ad_id_banner),
                    TYPE_SPLASH_FALLBACK to context.getString(StringResourceIds.ad_id_window_admob),
                    TYPE_REWARD_FALLBACK to context.getString(StringResourceIds.ad_id_window_fb),
                    TYPE_APP_OPEN_FALLBACK to context.getString(StringResourceIds.ad_id_vpn_started),
                    TYPE_PREMIUM to context.getString(StringResourceIds.ad_id_reward_video)
                )[type] ?: ""

            // A non-empty remote value wins even for codes that also have a bundled id.
            return serverAd
        }

        /**
         * Pro builds return ad_id_go_premium_pro untouched. Otherwise the bundled string is
         * treated as a semicolon-separated list. When itAdHasBaseEcpm is false and there are two
         * or more entries, everything from the last semicolon on is cut, so "a;b;c" becomes "a;b"
         * while "a" is returned whole.
         */
        private fun getGoPremiumAdId(context: Context): String {
            if (AppConfig.isPro()) {
                return context.getString(StringResourceIds.ad_id_go_premium_pro)
            }
            val it = context.getString(StringResourceIds.ad_id_go_premium)
            val rm = RemoteConfigManager()
            val hasBase = rm.getBoolean(RemoteConfigManager.itAdHasBaseEcpm)
            if (hasBase) return it
            // Without a base eCPM the last id of the list is dropped
            val adIds = it.split(";")
            // A string with no semicolon splits into one element and lastIndexOf would return -1,
            // so this size check keeps substring(0, -1) from being called.
            if (adIds.size >= 2) {
                return it.substring(0, it.lastIndexOf(";"))
            }
            return it
        }

        /**
         * Gives the bundled id for the native placement: the pro resource for pro builds, and
         * otherwise the same ad_id_reward_video resource that TYPE_PREMIUM uses.
         */
        private fun getRewardVideoAdId(context: Context): String {
            if (AppConfig.isPro()) {
                return context.getString(StringResourceIds.ad_id_reward_video_pro)
            }
            return context.getString(StringResourceIds.ad_id_reward_video)
        }

        /**
         * Seven codes share adEnabledItV1, so one remote key switches all of those placements at
         * once. Banner top and bottom, native, feed, the three fallbacks, premium and custom have
         * no entry and pass an empty key to getBooleanByCountry.
         */
        fun isAdEnabled(context: Context, type: Int): Boolean {
            val rm = RemoteConfigManager()
            val key = mapOf(
                TYPE_NONE to RemoteConfigManager.adEnabledGPT,
                TYPE_SPLASH to RemoteConfigManager.adEnabledItV1,
                TYPE_INTERSTITIAL to RemoteConfigManager.adEnabledItV1,
                TYPE_APP_OPEN to RemoteConfigManager.adEnabledItV1,
                TYPE_APP_DRAWER to RemoteConfigManager.adEnabledItV1,
                TYPE_REWARD_INTERSTITIAL to RemoteConfigManager.adEnabledItV1,
                TYPE_FB_WINDOW to RemoteConfigManager.adEnabledItV1,
                TYPE_VPN_STARTED to RemoteConfigManager.adEnabledAppOpen2,
                TYPE_REWARD_VIDEO to RemoteConfigManager.adEnabledAppDrawer2,
                TYPE_ADMOB_WINDOW to RemoteConfigManager.adEnabledItV1,
                TYPE_WINDOW to RemoteConfigManager.windowAdEnabled6,
                TYPE_HIGH_ECPM to RemoteConfigManager.bannerAdEnabled6,
                TYPE_FEED_WALLPAPER to RemoteConfigManager.usePreviewCampaign,
                TYPE_BANNER to RemoteConfigManager.adEnabledBannerCampaign
            )[type]
            return rm.getBooleanByCountry(context, key ?: "", true)
        }

        /**
         * Unlike the other lookups, this one takes no Context and reads with plain getInt rather
         * than a by-country call. Splash and FB window share adGapGoPremium, app open and Admob
         * window share adGapArisOnResume, and both the splash and reward fallbacks share
         * adGapWindowAdfb.
         */
        fun getAdIntSetting(type: Int): Int {
            val rm = RemoteConfigManager()
            val key = mapOf(
                TYPE_SPLASH to RemoteConfigManager.adGapGoPremium,
                TYPE_FB_WINDOW to RemoteConfigManager.adGapGoPremium,
                TYPE_INTERSTITIAL to RemoteConfigManager.adGapOnResume,
                TYPE_WINDOW to RemoteConfigManager.adGapWindow2,
                TYPE_APP_OPEN to RemoteConfigManager.adGapArisOnResume,
                TYPE_ADMOB_WINDOW to RemoteConfigManager.adGapArisOnResume,
                TYPE_APP_DRAWER to RemoteConfigManager.adGapExitInterstitial,
                TYPE_REWARD_INTERSTITIAL to RemoteConfigManager.adGapApplyTheme,
                TYPE_REWARD_VIDEO to RemoteConfigManager.adGapAppDrawer,
                TYPE_FEED_WALLPAPER to RemoteConfigManager.adGapPreviewCampaign,
                TYPE_BANNER to RemoteConfigManager.adGapBannerCampaign,
                TYPE_HIGH_ECPM to RemoteConfigManager.adGapBanner,
                TYPE_SPLASH_FALLBACK to RemoteConfigManager.adGapWindowAdfb,
                TYPE_REWARD_FALLBACK to RemoteConfigManager.adGapWindowAdfb
            )[type]
            // Codes without an entry, such as banner top, native or custom, read an empty key.
            return rm.getInt(key ?: "")
        }

    }
}
