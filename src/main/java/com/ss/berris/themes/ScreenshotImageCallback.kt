/*
 * Shows the picked screenshot in the screenshot view. When the image is taller than the 1124:554
 * height-to-width ratio by more than 0.06, it first trims 100 pixels off the top and off the
 * bottom. It also logs and toasts the ratio difference.
 */
package com.ss.berris.themes

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.Toast
import app.resources.ViewIds
import com.ss.common.WrapImageLoader

class ScreenshotImageCallback(private val activity: UploadThemeActivity) : WrapImageLoader.OnImageLoadCallback {
    override fun onImageLoaded(drawable: Drawable?) {
        if (drawable is BitmapDrawable) {
            drawable.bitmap?.let { loadedBitmap ->
                val width = loadedBitmap.width
                val height = loadedBitmap.height

                var bitmap: Bitmap = loadedBitmap
                // For example, 2340x1080 gives 2.1667 − 2.0289 ≈ 0.138, which exceeds 0.06, so the
                // image is cropped to 1080x2140 starting at y=100. A 2000x1000 image gives about
                // −0.029 and is shown uncropped.
                val diff = height * 1f / width - 1124f / 554
                activity.logFromActivity("diff: " + diff)
                Toast.makeText(activity, "Ratio diff: $diff", Toast.LENGTH_LONG).show()
                // Crop top and bottom when the image is taller than the expected aspect ratio
                if (diff > 0.06f) {
                    val size = 100
                    // The crop needs a source taller than 200 pixels, since createBitmap rejects a
                    // non-positive height.
                    bitmap = Bitmap.createBitmap(loadedBitmap, 0, size, loadedBitmap.width, loadedBitmap.height - size * 2)
                }
                (activity.findViewCached(ViewIds.screenshot) as ImageView).setImageBitmap(bitmap)
            }
        }
    }

    override fun onFailed() {

    }
}
