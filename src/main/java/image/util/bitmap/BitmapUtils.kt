package image.util.bitmap

import android.graphics.Bitmap

/**
 * Scaling ignores the aspect ratio; filtering is on for a smoother result.
 */
object BitmapUtils {

    /** the bitmap stretched to width x height */
    @JvmStatic
    fun scale(bitmap: Bitmap, width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
}
