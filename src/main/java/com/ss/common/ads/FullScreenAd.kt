package com.ss.common.ads

import android.content.Context

interface FullScreenAd {
    companion object AdResultCodes {
        val ok: Int
            get() = OK_CODE
        val cancelled: Int
            get() = CANCELLED_CODE
        val error: Int
            get() = ERROR_CODE

        private val OK_CODE = 0
        private val ERROR_CODE = -1
        private val CANCELLED_CODE = -2
    }

    interface FullScreenAdCallback {
        fun onLoaded(ad: FullScreenAd)
        fun onClosed()
        fun onFailed(ad: FullScreenAd)
        fun onDismissed() {}
        fun onImpression(ad: FullScreenAd) {}
        fun onCompleted() {}
    }

    interface FullScreenAdListener {
        fun onShown(ad: FullScreenAd)
        fun onError(message: String)
    }

    fun load(context: Context, token: String)
    fun setListener(adListener: FullScreenAdListener?)
    fun isReady(): Boolean
    fun showAd(callback: FullScreenAdCallback?): Int
    fun destroy()
}
