/*
 * Turns each ad lifecycle call into one analytics event, named "ad_" plus a stage word, with the
 * ad space's type number as its value and an optional message. Every public method is a one-line
 * alias over the private track(). As a result, several families of methods (request/loaded,
 * onLoad..., track..., log..., onAd...) record identical events, and which family a caller picks
 * changes nothing in what is logged. The only state is the context given at construction.
 */
package com.ss.berris.tracking

import android.content.Context
import com.ss.berris.analytics.Analytics

/** Reports what happens to each ad space (by its type number) to the log and the analytics trackers. */
class AdTracker(private val context: Context) {

    /**
     * The overload depends on msg. error(3, null) logs "ad_error" with "3" and nothing else, while
     * error(3, "timeout") passes "timeout" as an extra argument.
     */
    private fun track(stage: String, type: Int, msg: String? = null) {
        if (msg == null) Analytics.logEvent(context, "ad_$stage", type.toString())
        else Analytics.logEvent(context, "ad_$stage", type.toString(), msg)
    }

    fun request(type: Int) = track("request", type)
    fun error(type: Int, msg: String?) = track("error", type, msg)
    fun loaded(type: Int) = track("loaded", type)
    /**
     * The method name is queue, but the stage word is "queued", the same one trackQueued uses.
     */
    fun queue(type: Int) = track("queued", type)
    fun display(type: Int) = track("displayed", type)

    /**
     * "show_request" marks a request to display an ad, not to load one. onAdRequested and
     * logShowRequest log this same event, while onAdLoadStart and the other load requests log
     * "request".
     */
    fun onDisplayRequested(type: Int) = track("show_request", type)
    fun onLoadRequested(type: Int) = track("request", type)
    fun onLoadFailed(type: Int, msg: String?) = track("error", type, msg)
    fun onLoaded(type: Int) = track("loaded", type)
    fun onLoadStarted(type: Int) = track("request", type)
    fun onLoadSucceeded(type: Int) = track("loaded", type)

    fun trackQueued(type: Int) = track("queued", type)
    fun trackDisplayed(type: Int) = track("displayed", type)
    fun trackFailed(type: Int, msg: String?) = track("error", type, msg)
    fun trackRequested(type: Int) = track("request", type)
    fun trackLoaded(type: Int) = track("loaded", type)
    fun trackReloaded(type: Int) = track("reloaded", type)
    fun trackExited(type: Int) = track("exited", type)
    fun trackOpportunity(type: Int) = track("opportunity", type)

    fun logRequest(type: Int) = track("request", type)
    fun logError(type: Int, msg: String?) = track("error", type, msg)
    fun logLoaded(type: Int) = track("loaded", type)
    fun logShowRequest(type: Int) = track("show_request", type)
    fun logClick(type: Int) = track("click", type)
    fun logImpression(type: Int) = track("displayed", type)

    fun onAdUnavailable(type: Int) = track("unavailable", type)
    fun onAdPaused(type: Int) = track("paused", type)
    fun onAdResumed(type: Int) = track("resumed", type)
    fun onAdRequested(type: Int) = track("show_request", type)
    fun onAdClicked(type: Int) = track("click", type)
    fun onAdShown(type: Int) = track("displayed", type)
    fun onAdNotReady(type: Int) = track("not_ready", type)
    fun onAdReloadRequested(type: Int) = track("reloaded", type)
    fun onAdLoadStart(type: Int) = track("request", type)
    fun onAdLoaded(type: Int) = track("loaded", type)
    fun onAdLoadFailed(type: Int, msg: String?) = track("error", type, msg)
    /**
     * The campaign result is passed as the message, so a null result logs "ad_campaign" with only
     * the type.
     */
    fun logCampaignDisplay(type: Int, result: String?) = track("campaign", type, result)
}
