/*
 * Turns a loaded image into the preview background. A bitmap result is cropped to the screen size
 * and passed to home together with HideViewCallback for the given view. A failure is only logged
 * with the label.
 */
package com.ss.berris.home

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.View
import com.ss.common.WrapImageLoader
import imaging.tools.bitmap.BitmapCropper

class ImageLoadCallback(
	private val metrics: DisplayMetrics,
	private val home: Home,
	private val view: View?,
	private val label: String
) : WrapImageLoader.OnImageLoadCallback {
    override fun onImageLoaded(drawable: Drawable?) {
        // A null drawable or a non-bitmap drawable sets nothing and logs nothing.
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            val bm: Bitmap = drawable.bitmap
            // The target size is the display's full width and height in pixels.
            val crop = BitmapCropper.crop(bm, metrics.widthPixels, metrics.heightPixels)
            home.setPreviewBackground(
                crop,
                HideViewCallback(view)
            )
        }
    }

    override fun onFailed() {
        home.log("failed: $label")
    }
}
