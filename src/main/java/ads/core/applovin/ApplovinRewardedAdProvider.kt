/*
 * Loads and shows an AppLovin MAX rewarded video through the RewardedAd2 interface, passing each
 * SDK callback to the matching RewardedAdListener call. load takes the object
 * MaxRewardedAd.getInstance gives for the ad unit, keeps it for show and starts the request. show
 * plays the video only if the SDK reports it ready.
 */
package ads.core.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.ss.common.Logger
import com.ss.common.ads.RewardedAd2
import com.ss.common.ads.RewardedAdListener

/** AppLovin MAX rewarded video. */
class ApplovinRewardedAdProvider : RewardedAd2 {

    private var rewardedAd: MaxRewardedAd? = null

    /**
     * Nothing to prepare; all setup happens in load.
     */
    override fun initialize(context: Context) {}

    override fun load(context: Context, token: String, listener: RewardedAdListener?) {
        log("loading: $token")
        val ad = MaxRewardedAd.getInstance(token, context)
        rewardedAd = ad
        // Replaces any listener set earlier on this ad object.
        ad.setListener(object : MaxRewardedAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                log("loaded")
                listener?.onLoaded()
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                log("failed: ${error.message}")
                // Load and display failures pass the SDK's error code, not its message.
                listener?.onFailed(error.code)
            }

            override fun onAdDisplayed(ad: MaxAd) {
                listener?.onShown()
            }

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                log("rewarded: ${reward.amount}")
                listener?.onReward(reward.amount)
            }

            override fun onAdHidden(ad: MaxAd) {
                listener?.onClosed()
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                listener?.onError(error.code)
            }
        })
        ad.loadAd()
    }

    override fun show(): Boolean {
        // Returns false without showing when nothing was loaded or the ad is not ready, so the
        // caller can report a failure.
        val ad = rewardedAd?.takeIf { it.isReady } ?: return false
        ad.showAd()
        return true
    }

    private fun log(msg: String) = Logger.d("ApplovinRewarded", msg)
}
