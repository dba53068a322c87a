package com.ss.berris.impl

import android.content.Context
import android.telephony.TelephonyManager
import com.ss.common.CommonApplication
import indi.shinado.piping.account.UserManager
import java.util.Locale

/**
 * The build's flags: a release build of the a2is flavour on the Play channel. Nothing here is a debug, test or
 * developer build, and nothing here counts as paid, premium or ad-free: those states come from billing.
 */
object AppConfig {

    /**
     * Every answer below is fixed by these constants; only language, country and sign-in are read
     * at run time.
     */
    private const val FLAVOR = "a2is"
    private const val CHANNEL = "play"
    private const val VERSION_CODE = 552
    private const val VERSION_NAME = "1.0"

    /** whether the Application has finished its start-up work */
    @JvmField
    var initialized = false

    @JvmStatic fun isDebug() = false
    @JvmStatic fun isTest() = false
    /** whether ad requests go to the ad networks' test units */
    @JvmStatic fun isTestMode() = false
    /** verbose developer output (also silences the boot sounds) */
    @JvmStatic fun isVerbose() = false
    @JvmStatic fun isDeveloperBuild() = false
    @JvmStatic fun isTesterBuild() = false
    @JvmStatic fun isPremiumTester() = false

    @JvmStatic fun getChannel() = CHANNEL
    /**
     * The context is ignored; the same channel comes back.
     */
    @JvmStatic fun getChannel(context: Context) = getChannel()
    @JvmStatic fun getFlavor() = FLAVOR
    @JvmStatic fun getVariant() = FLAVOR
    /**
     * The flavour and version code joined by an underscore: "a2is_552".
     */
    @JvmStatic fun getBuildTag() = "${FLAVOR}_$VERSION_CODE"
    @JvmStatic fun getProfile(context: Context) = "default"
    /** the suffix of the flavour's own remote-config keys */
    @JvmStatic fun getConfigSuffix(context: Context) = FLAVOR
    /** the suffix of the flavour's ad-unit keys */
    @JvmStatic fun getKeySuffix(context: Context) = FLAVOR

    @JvmStatic fun getVersionCode() = VERSION_CODE
    @JvmStatic fun getVersionName() = VERSION_NAME
    @JvmStatic fun versionCode() = VERSION_CODE
    @JvmStatic fun versionName() = VERSION_NAME

    /**
     * Both give only the language part of the default locale, e.g. "en".
     */
    @JvmStatic fun getLang(): String = Locale.getDefault().language
    @JvmStatic fun getLanguage(): String = Locale.getDefault().language

    /** the two-letter country of the SIM, else of the network, else of the locale; lower case */
    @JvmStatic
    fun getCountryCode(context: Context): String {
        // as? yields null when there is no telephony service; then only the locale's country is
        // tried.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val code = listOf(tm?.simCountryIso, tm?.networkCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrEmpty() } ?: ""
        // Locale.ROOT keeps the lower-casing independent of the user's language, as with the
        // Turkish dotted i.
        return code.lowercase(Locale.ROOT)
    }

    @JvmStatic fun getCountry(context: Context) = getCountryCode(context)

    // what this build sells and shows
    @JvmStatic fun isLimitedVersion() = false
    @JvmStatic fun isFullVersion() = false
    @JvmStatic fun isPremiumVersion() = false
    @JvmStatic fun isPro() = false
    @JvmStatic fun isProVersion() = false
    @JvmStatic fun isPremium() = false
    @JvmStatic fun isSubscribed() = false
    /** whether a user is kept signed in on this device (the sign-in screen keeps them in UserManager) */
    @JvmStatic fun isSignedIn() = CommonApplication.getInstance()?.let { UserManager(it).user } != null
    @JvmStatic fun isPolicyRequired() = true
    @JvmStatic fun skipLoginDialog() = false
    @JvmStatic fun isDefaultHomeSet() = false

    // ads and unlocking
    @JvmStatic fun isAdFree() = false
    @JvmStatic fun isAdDisabled() = false
    @JvmStatic fun noAdInterval() = false
    @JvmStatic fun shouldSkipAds() = false
    @JvmStatic fun shouldShowSelectAd() = true
    @JvmStatic fun shouldSkipUnlock() = false
    @JvmStatic fun isFreeUnlockDisabled() = false
    @JvmStatic fun isPurchaseOnly() = false
    @JvmStatic fun usePurchaseDialog() = false

    @JvmStatic fun isPluginsHidden() = false
    @JvmStatic fun isPluginListHidden() = false
    @JvmStatic fun showAllThemes() = false
    @JvmStatic fun showThemeIds() = false
    @JvmStatic fun showSampleCode() = false

    // the ad agents AdFactory creates by name
    @JvmStatic fun getBannerClassName() = "galvinex.com.news.ads.ie.IEBannerAdsAgent"
    @JvmStatic fun getFullScreenAdClassName() = "galvinex.com.news.ads.ie.IEInterstitialAd"
    @JvmStatic fun getAdsAgentClassName() = "galvinex.com.news.ads.ie.IEAdsAgent"
    @JvmStatic fun getRewardedAdClassName() = "galvinex.com.news.ads.ie.IERewardedAd"
}
