/*
 * Drives one rewarded-video attempt per earnPoints call. onLoading disables the earn button and
 * starts loadRewarded, which creates an ad through AdFactory, loads it for the rewarded placement
 * (or the custom one in test) and shows it once it has loaded. The listener records whether a
 * reward callback came before the close, then calls onRewarded or onWatched. Any load or display
 * error goes to onFailed, which enables the button again. Subclasses supply onRewarded; overriding
 * the other hooks without calling super drops their tracking events.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Toast
import com.ss.a2is.hud.R
import com.ss.berris.ads.AdPlacement
import com.ss.berris.analytics.Analytics
import com.ss.berris.impl.AppPrefs
import com.ss.common.Logger
import com.ss.common.ads.AdFactory
import com.ss.common.ads.FullScreenAd
import com.ss.common.ads.RewardedAdListener

/**
 * A dialog in which the user earns an item by watching a rewarded video to its end (onRewarded). A video closed
 * early only counts as watched (onWatched); no video to show is onFailed.
 */
abstract class BaseRewardDialog(activity: Activity, from: String, private val forTest: Boolean, themeRes: Int,
                                limitByTimes: Boolean, val fullScreenAd: FullScreenAd?) :
    BillingDialog(activity, from, true, themeRes, limitByTimes, fullScreenAd) {

    /**
     * The dialog itself, for callers that need a Dialog reference.
     */
    val dialog: Dialog
        get() = this
    /**
     * AppPrefs store that holds the watched-ad count subclasses add to.
     */
    val tracker = AppPrefs(activity)

    init {
        // Runs onDismissed each time the dialog is dismissed.
        setOnDismissListener { onDismissed() }
    }

    abstract fun onRewarded()

    /** the video loads (the button waits until it has played or failed), and shows once loaded */
    open fun onLoading() {
        findViewById<View?>(R.id.btn_earn_points)?.isEnabled = false
        trackEvent("_load")
        loadRewarded()
    }

    open fun onLoaded() {
        logMessage("rewarded video loaded")
    }

    open fun onWatched() {
        trackEvent("_watched")
    }

    open fun onFailed() {
        findViewById<View?>(R.id.btn_earn_points)?.isEnabled = true
        Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show()
        trackEvent("_failed")
    }

    open fun onCampaignDisplayed() {
        trackEvent("_campaign")
    }

    open fun onDismissed() {
        logMessage("dismissed")
    }

    fun closeWithResult() = dismiss()

    /**
     * A null interstitial counts as not loaded.
     */
    fun isInterstitialLoaded() = fullScreenAd?.isReady() == true

    fun logMessage(msg: String) = Logger.d("RewardDialog", "$from: $msg")

    fun trackEvent(event: String) = Analytics.logEvent(activity, "EP", from + event)

    fun onShowing() {
        show()
    }

    /** Back while the video loads: the interstitial is shown instead, and the dialog closes without a reward. */
    fun showAdOnBack(ad: FullScreenAd) {
        ad.showAd(object : FullScreenAd.FullScreenAdCallback {
            override fun onLoaded(ad: FullScreenAd) {}
            override fun onFailed(ad: FullScreenAd) {}
            override fun onClosed() {
                onCampaignDisplayed()
                closeWithResult()
            }
        })
    }

    fun earnPoints() = onLoading()

    private fun loadRewarded() {
        val rewarded = AdFactory.createRewardedAd()
        // AdFactory may have no rewarded provider; that is reported as a failure at once, which
        // enables the button again.
        if (rewarded == null) {
            onFailed()
            return
        }
        // forTest swaps the rewarded-video placement for the custom one, so the ad id comes from a
        // different placement type.
        val type = if (forTest) AdPlacement.Helper.getTypeCustom() else AdPlacement.Helper.getTypeRewardVideo()
        rewarded.load(activity, AdPlacement.Helper.getAdId(activity, type), object : RewardedAdListener {
            // Either reward callback sets it, and only onClosed reads it, to choose between
            // onRewarded and onWatched.
            private var earned = false

            override fun onLoaded() {
                this@BaseRewardDialog.onLoaded()
                // show returns false when the ad is not ready, which counts as a failure even
                // though onLoaded has already run.
                if (!rewarded.show()) this@BaseRewardDialog.onFailed()
            }

            override fun onError(code: Int) = this@BaseRewardDialog.onFailed()

            override fun onFailed(code: Int) = this@BaseRewardDialog.onFailed()

            override fun onRewardEarned() {
                earned = true
            }

            override fun onRewarded() {
                earned = true
            }

            override fun onClosed() {
                // Example: a reward and then a close give onRewarded; a close with no reward gives
                // onWatched.
                if (earned) this@BaseRewardDialog.onRewarded() else onWatched()
            }
        })
    }
}
