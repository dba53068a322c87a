/*
 * Starts Google Mobile Ads, AppLovin and Unity Ads one after another, without waiting for any of
 * them to finish. Only AppLovin's completion runs the caller's continuation. Mobile Ads and Unity
 * results are either ignored or only logged, so then can run before those SDKs are ready.
 */
package ads.core

import ads.base.R
import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.gms.ads.MobileAds
import com.ss.berris.impl.AppConfig
import com.ss.common.Logger
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MetaData

/** Initializes all ad SDKs (admob, Applovin, Unity). */
object SdkInitializer {

    private const val TAG = "AdSettings"

    fun initAll(context: Context, then: () -> Unit) {
        // The completion status is discarded and nothing waits on it.
        MobileAds.initialize(context) { _ -> }

        // Applovin
        AppLovinSdk.getInstance(context).setMediationProvider("max")
        // then runs only when AppLovin reports completion, through onAppLovinInitialized.
        AppLovinSdk.initializeSdk(context) { onAppLovinInitialized(then, it) }

        // Unity
        val gameId = context.getString(R.string.unity3d_game_id)
        // Consent metadata is committed before UnityAds.initialize, so the flags are already set
        // when Unity starts.
        MetaData(context).also {
            it["gdpr.consent"] = true
            it["privacy.useroveragelimit"] = true
            it.commit()
        }
        UnityAds.initialize(context.applicationContext, gameId, AppConfig.isTestMode(),
            UnityInitListener(gameId))
    }

    private fun onAppLovinInitialized(then: () -> Unit, configuration: AppLovinSdkConfiguration) {
        Logger.d(TAG, "applovin init succeed")
        then()
    }

    /**
     * Only logs the outcome, so a Unity failure never reaches the caller.
     */
    private class UnityInitListener(private val gameId: String) : IUnityAdsInitializationListener {
        override fun onInitializationComplete() {
            Logger.d(TAG, "unity3d init succeed: $gameId")
        }

        override fun onInitializationFailed(
            error: UnityAds.UnityAdsInitializationError,
            message: String,
        ) {
            Logger.d(TAG, "unity3d init failed")
        }
    }
}
