/*
 * Once the compressed screenshot has loaded into the phone preview, this shows the
 * compressed-image label and makes the start button trigger the final upload. On click, the
 * screenshot is halved in size, compressed and uploaded, and then the theme is uploaded with that
 * screenshot URL and the original URL. A local wallpaper is first captured from the preview view
 * that the checkbox picks and uploaded as JPEG. Each step runs inside the previous step's
 * callback, so the calls happen strictly in that order.
 */
package com.ss.berris.themes

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.resources.ViewIds
import com.ss.a2is.hud.R
import com.ss.common.WrapImageLoader

class CompressedImageCallback(private val activity: UploadThemeActivity, private val wallpaperUrl: String?, private val originalUrl: String) : WrapImageLoader.OnImageLoadCallback {
    override fun onImageLoaded(drawable: Drawable?) {
        if (drawable is BitmapDrawable) {
            // A null bitmap or a non-bitmap drawable leaves the button disabled, because
            // startCompression disabled it before this image was loaded.
            drawable.bitmap?.let { bitmap ->

                (activity.findViewCached(ViewIds.text_image_compressed) as TextView).visibility = View.VISIBLE
                (activity.findViewCached(ViewIds.btn_start) as TextView).apply {
                    isEnabled = true
                    setOnClickListener { _ ->
                        scaleAndCompress(bitmap, activity, wallpaperUrl, originalUrl, this)
                    }
                }
            }
        }
    }

    override fun onFailed() {

    }

    private companion object {
        fun scaleAndCompress(bitmap: Bitmap, activity: UploadThemeActivity, wallpaperUrl: String?, originalUrl: String, view: View) {
            // The sizes are halved with integer division, so a 1080x2160 screenshot becomes
            // 540x1080 and an odd side rounds down.
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, true)
            val themeConfig = activity.themeConfig
            themeConfig.compressScreenshot(scaledBitmap) { screenShotUrl ->
                themeConfig.uploadImage(screenShotUrl) { ssUrl ->
                    if (wallpaperUrl != null && wallpaperUrl.startsWith("file://")) {

                        val view = if ((activity.findViewCached(ViewIds.cb_ues_original_wpp) as CheckBox).isChecked) {
                            activity.findViewById<View>(R.id.wallpaper_original)
                        } else {
                            activity.findViewById<View>(R.id.wallpaper)
                        }
                        val wpBitmap = activity.captureView(view)

                        // The file name uses the current millisecond time, so uploads made in
                        // different milliseconds get different paths.
                        themeConfig.uploadFile(activity.getString(R.string.theme_wallpaper_uploading), "wpp/${System.currentTimeMillis()}.jpg", themeConfig.bitmapToJpeg(wpBitmap)) { wppUrl ->
                            themeConfig.uploadTheme(activity.packageName, themeConfig.buildConfigJson(wppUrl), ssUrl, originalUrl)
                        }
                    } else {
                        // A remote or null wallpaper URL goes into the config unchanged.
                        themeConfig.uploadTheme(activity.packageName, themeConfig.buildConfigJson(wallpaperUrl), ssUrl, originalUrl)
                    }
                }
            }
        }
    }
}
