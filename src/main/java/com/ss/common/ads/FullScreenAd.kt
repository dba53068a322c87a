package com.ss.common.ads

import android.content.Context

interface FullScreenAd {
    /**
     * These are the codes for showAd's Int result: 0 for ok, and negative values for error,
     * cancelled and not ready.
     */
    companion object AdResultCodes {
        val ok: Int
            get() = OK_CODE
        val cancelled: Int
            get() = CANCELLED_CODE
        val error: Int
            get() = ERROR_CODE
        val notReady: Int
            get() = NOT_READY_CODE

        private val OK_CODE = 0
        private val ERROR_CODE = -1
        private val CANCELLED_CODE = -2
        private val NOT_READY_CODE = -3
    }

    // The agents report a showing with the old names (onFailed = shown, onLoaded = clicked, onDismissed/onImpression);
    // each falls to the name the host listens to (onShown, onClicked, onClosed).
    interface FullScreenAdCallback {
        fun onLoaded(ad: FullScreenAd) = onClicked(ad)
        fun onClosed() {}
        fun onFailed(ad: FullScreenAd) = onShown(ad)
        fun onDismissed() = onClosed()
        /**
         * onImpression chains through onFailed to onShown. Overriding onFailed therefore also
         * intercepts impressions.
         */
        fun onImpression(ad: FullScreenAd) = onFailed(ad)
        fun onCompleted() {}
        fun onClicked(ad: FullScreenAd) {}
        fun onShown(ad: FullScreenAd) {}
    }

    // The agents report a loaded ad as onShown; it falls to onLoaded.
    interface FullScreenAdListener {
        fun onShown(ad: FullScreenAd) = onLoaded(ad)
        /**
         * onError has no default, so every listener must implement it.
         */
        fun onError(message: String)
        fun onLoaded(ad: FullScreenAd) {}
    }

    fun load(context: Context, id: String)
    fun setListener(adListener: FullScreenAdListener?)
    fun isReady(): Boolean
    /**
     * The callback may be null when the caller wants no show events.
     */
    fun showAd(callback: FullScreenAdCallback?): Int
    fun destroy()
}
