/*
 * An image-load callback whose success only logs the URL under the Campaign tag, while failure
 * does nothing.
 */
package com.ss.berris.market

import android.graphics.drawable.Drawable
import com.ss.common.Logger
import com.ss.common.WrapImageLoader

class ImagePreloadCallback(private val url: String) : WrapImageLoader.OnImageLoadCallback {
    override fun onFailed() {
    }

    override fun onImageLoaded(icon: Drawable?) {
        Logger.d("Campaign", "preloaded -> $url")
    }
}
