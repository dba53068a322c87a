/*
 * Receives an image loaded for the wallpaper and scales it to the screen size given by metrics. It
 * then frees the original bitmap and sets the scaled one as the device wallpaper.
 */
package com.ss.berris.splash

import android.app.WallpaperManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import com.ss.common.WrapImageLoader
import image.util.bitmap.BitmapUtils

internal class WallpaperImageCallback(
    private val metrics: DisplayMetrics,
    private val activity: android.app.Activity
) : WrapImageLoader.OnImageLoadCallback {
    override fun onImageLoaded(drawable: Drawable?) {
        // Null or non-bitmap drawables are ignored, as are load failures in onFailed.
        val bitmapDrawable = drawable as? BitmapDrawable ?: return
        val bitmap = bitmapDrawable.bitmap
        val scaledBitmap = BitmapUtils.scale(bitmap, metrics.widthPixels, metrics.heightPixels)
        bitmap.recycle()
        try {
            val wm = WallpaperManager.getInstance(activity)
            wm.setBitmap(scaledBitmap)
        } catch (ignored: Exception) {
        }
    }

    override fun onFailed() {
    }
}
