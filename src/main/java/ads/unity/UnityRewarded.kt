/*
 * Loads and shows a Unity Ads rewarded placement behind the RewardedAd2 interface. load stores the
 * context, placement and listener, then requests the ad and reports load results to the listener
 * passed in. show plays the placement in the stored Activity and turns its events into shown,
 * reward, closed and error callbacks on the stored listener. load must come before show, since
 * show reads the lateinit fields.
 */
package ads.unity

import android.app.Activity
import android.content.Context
import com.ss.common.Logger
import com.ss.common.ads.RewardedAd2
import com.ss.common.ads.RewardedAdListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityRewarded : RewardedAd2 {

    lateinit var placementId: String
    lateinit var context: Context
    var callback: RewardedAdListener? = null
        private set

    private fun log(s: String) {
        Logger.d("UnityReward", s)
    }

    override fun initialize(context: Context) {

    }

    override fun load(context: Context, id: String, callback: RewardedAdListener?) {
        log("loading: $id")
        this.context = context
        placementId = id
        this.callback = callback
        UnityAds.load(id, object : IUnityAdsLoadListener {
            override fun onUnityAdsAdLoaded(placementId: String?) {
                log("loaded")
                callback?.onLoaded()
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String?,
                error: UnityAds.UnityAdsLoadError?,
                message: String?
            ) {
                log("failed")
                // Load failures report code 0, while show failures below report -1.
                callback?.onError(0)
            }

        })
    }

    override fun show(): Boolean {
        log("show ad: " + context.javaClass.name)
        if (context is Activity) {
            UnityAds.show(context as Activity, placementId, object : IUnityAdsShowListener {
                override fun onUnityAdsShowStart(placementId: String?) {
                    log("onUnityAdsStart: $placementId")
                    // Show events for other placement ids do not trigger onShown.
                    if (placementId == this@UnityRewarded.placementId) {
                        callback?.onShown()
                    }
                }

                override fun onUnityAdsShowComplete(
                    placementId: String?,
                    state: UnityAds.UnityAdsShowCompletionState?
                ) {
                    log("onUnityAdsFinish: $placementId, $state")
                    // Only a COMPLETED state grants the reward of 10. Any other state, such as a
                    // skip, still ends with onClosed but no reward.
                    if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                        this@UnityRewarded.callback?.onReward(10)
                    }
                    this@UnityRewarded.callback?.onClosed()
                }

                override fun onUnityAdsShowFailure(
                    placementId: String?,
                    error: UnityAds.UnityAdsShowError?,
                    message: String?
                ) {
                    log("show fail")
                    callback?.onError(-1)
                }

                override fun onUnityAdsShowClick(placementId: String?) {
                    log("show click")
                }

            })
            return true
        }
        // A non-Activity context shows nothing and sends no callback.
        return false
    }
}
