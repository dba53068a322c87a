package imaging.tools.bitmap

import android.graphics.Bitmap

object BitmapCropper {

    /** the middle of the bitmap with the width:height ratio, scaled to width x height (centre crop) */
    @JvmStatic
    fun crop(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        if (width <= 0 || height <= 0) return bitmap
        val scale = maxOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val cropW = minOf(bitmap.width, Math.round(width / scale))
        val cropH = minOf(bitmap.height, Math.round(height / scale))
        val x = (bitmap.width - cropW) / 2
        val y = (bitmap.height - cropH) / 2
        val cropped = Bitmap.createBitmap(bitmap, x, y, cropW, cropH)
        return Bitmap.createScaledBitmap(cropped, width, height, true)
    }
}
