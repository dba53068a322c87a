/*
 * Loads and shows a Google Ad Manager rewarded ad behind RewardedAd2. load keeps the context and
 * callback and reports the outcome through onLoaded or onFailed. show presents the held ad once
 * and sends dismissal, impression and reward events to the stored callback. The context given to
 * load must be an Activity for show to work.
 */
package ads.core.provider

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.ss.common.Logger
import com.ss.common.ads.RewardedAd2
import com.ss.common.ads.RewardedAdListener

/** Google Ad Manager rewarded. */
class RewardedAdProvider : RewardedAd2 {

    private var context: Context? = null
    private var rewardedAd: RewardedAd? = null
    private var callback: RewardedAdListener? = null

    override fun initialize(c: Context) {}

    /**
     * Each call replaces the stored callback, so events from an ad already shown go to the newest
     * one.
     */
    override fun load(context: Context, id: String, callback: RewardedAdListener?) {
        this.context = context
        this.callback = callback

        val adRequest = AdManagerAdRequest.Builder().build()
        RewardedAd.load(
            context,
            id,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    logMessage("onAdFailedToLoad: ${adError.message}")
                    setRewardedAd(null)
                    // A failure is reported with the fixed code -1, not the SDK error.
                    callback?.onFailed(-1)
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    logMessage("onAdLoaded")
                    setRewardedAd(ad)
                    callback?.onLoaded()
                }
            })
    }

    override fun show(): Boolean {
        val ad = rewardedAd ?: return false
        // Cleared before showing, so a second show returns false until another load succeeds.
        setRewardedAd(null)
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                callback?.onDismissed()
            }

            override fun onAdImpression() {
                super.onAdImpression()
                callback?.onImpression()
            }
        }
        ad.show(context as Activity) { onUserEarnedReward(it) }
        return true
    }

    private fun setRewardedAd(ad: RewardedAd?) {
        rewardedAd = ad
    }

    private fun onUserEarnedReward(rewardItem: RewardItem) {
        callback?.onRewardEarned()
        // onRewardEarned comes first, and the amount passed on is always 10.
        callback?.onRewardAmount(10)
    }

    private fun log(msg: String) = Logger.d(TAG, msg)

    private fun logMessage(msg: String) = log(msg)

    private companion object {
        const val TAG = "AdsManagerRewardedAd"
    }
}
