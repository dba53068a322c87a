/*
 * Loads and shows a Unity Ads interstitial behind the FullScreenAd interface. load only records
 * the context and placement; the actual request starts in setListener, so load must be called
 * first. When the remote flag read into testMode is on, a delayed check races the load. Whichever
 * of the load result or the timeout comes first is reported, and the loaded and timedOut flags
 * drop the other. showAd needs the stored context to be an Activity.
 */
package ads.unity

import android.app.Activity
import android.content.Context
import android.os.Handler
import app.analytics.RemoteConfigManager
import com.ss.berris.analytics.Analytics
import com.ss.common.Logger
import com.ss.common.ads.FullScreenAd
import com.ss.common.ads.FullScreenAd.FullScreenAdCallback
import com.ss.common.ads.FullScreenAd.FullScreenAdListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityInterstitial : FullScreenAd {

    lateinit var placementId: String
    lateinit var context: Context
    /**
     * Both settings are read once, when the instance is constructed, so later remote config
     * changes do not affect this instance.
     */
    private val testMode = RemoteConfigManager().getBoolean(RemoteConfigManager.getItManualTimeout())
    private val timeoutMillis = RemoteConfigManager().getInt(RemoteConfigManager.getItTimeoutMS())

    /**
     * Either load outcome, success or failure, sets loaded; only checkTimeout sets timedOut.
     */
    private var loaded = false
    private var timedOut = false

    // Reports a timeout when no load result has arrived yet
    private fun checkTimeout(listener: FullScreenAdListener?) {
        // Example: with timeoutMillis 3000 and an ad that loads after 5000 ms, this check sees
        // loaded false at 3000 ms and reports the error. The later load callback then returns
        // early on timedOut.
        if (!loaded) {
            log("time out")
            timedOut = true

            Analytics.logEvent(context, "Timeout", "Unity3d")
            listener?.onError("time out!")
        }
    }

    private fun log(s: String) {
        Logger.d("UnityInt", s)
    }

    override fun load(context: Context, id: String) {
        this.context = context
        this.placementId = id
        log("init: $id")
    }

    override fun setListener(listener: FullScreenAdListener?) {
        log("load ad")
        val loadListener = object : IUnityAdsLoadListener {

            override fun onUnityAdsAdLoaded(placementId: String?) {
                if (timedOut) return

                loaded = true
                log("ad loaded")
                listener?.onShown(this@UnityInterstitial)
            }

            override fun onUnityAdsFailedToLoad(
                placementId: String?,
                error: UnityAds.UnityAdsLoadError?,
                message: String?
            ) {
                if (timedOut) return

                loaded = true
                log("ad failed: $message")
                listener?.onError(message ?: "nil")
            }
        }

        if (testMode) {
            // Handler() binds to the calling thread's Looper, so this branch needs setListener to
            // run on a thread that has one, such as the main thread.
            Handler().postDelayed({
                checkTimeout(listener)
            }, timeoutMillis.toLong())
        }

        UnityAds.load(placementId, loadListener)
    }

    override fun isReady(): Boolean {
        return true
    }

    override fun showAd(callback: FullScreenAdCallback?): Int {
        log("show ad: " + context.javaClass.name)
        // When the context is not an Activity, this returns FullScreenAd.error without touching
        // the callback. On ok, show events reach the callback later, asynchronously.
        if (context is Activity) {
            UnityAds.show(context as Activity, placementId, object : IUnityAdsShowListener {
                override fun onUnityAdsShowStart(placementId: String?) {
                    log("show start")
                    callback?.onFailed(this@UnityInterstitial)
                }

                override fun onUnityAdsShowClick(placementId: String?) {
                    log("show click")
                    callback?.onLoaded(this@UnityInterstitial)
                }

                override fun onUnityAdsShowFailure(
                    placementId: String?,
                    error: UnityAds.UnityAdsShowError?,
                    message: String?
                ) {
                    log("show fail")
                }

                override fun onUnityAdsShowComplete(
                    placementId: String?,
                    state: UnityAds.UnityAdsShowCompletionState?
                ) {
                    log("show complete")
                    callback?.onCompleted()
                }
            })
            return FullScreenAd.ok
        }else{
            return FullScreenAd.error
        }
    }

    override fun destroy() {

    }

}
