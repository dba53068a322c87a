/*
 * Lets the user pick a screenshot, build and compress a preview, and upload it with the current
 * theme settings to a test or production server. onCreate derives a minimum-version number from
 * the stored configs and builds the ThemeUploader with it. It also wires the start button, whose
 * click handler changes as the flow advances: first it asks for storage permission, then after an
 * image is picked it starts compression, and CompressedImageCallback later turns it into the
 * upload trigger.
 */
package com.ss.berris.themes

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import app.launcher.misc.SdkFlagResolver
import app.resources.ViewIds
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.a2is.hud.R
import com.ss.berris.configs.ThemeUploader
import com.ss.berris.impl.AppPrefs
import com.ss.common.WrapImageLoader
import com.ss.common.terminal.ActivityHelper
import com.ss.common.terminal.BaseActivity
import indi.shinado.piping.config.InternalConfigs
import java.util.LinkedHashMap

class UploadThemeActivity : BaseActivity() {
    private lateinit var presenter: g.e.a.a.a
    /**
     * Holds every non-null view found by findViewCached, keyed by resource id. Ids that resolve to
     * null are not stored and are looked up again on the next call.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private var testServer: Boolean = false
    /**
     * Assigned in onCreate only after flags are computed. The callbacks read it through the
     * activity, so none of them may run before that assignment.
     */
    internal lateinit var themeConfig: ThemeUploader

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            3111 -> presenter.t(data)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        setContentView(R.layout.fragment_upload_themes)

        val internalConfigs = InternalConfigs(this)

        // Each later check overwrites flags with a larger constant, so the result is the value of
        // the last condition that matches. For example, a positive consoleWidgetId gives 552
        // whatever else is set.
        var flags = if (internalConfigs.isSideFolderEnabled != resources.getBoolean(R.bool.df_isSideFolderEnabled)) {
            342
        } else {
            340
        }

        val startUp = internalConfigs.startUpItems
        if (startUp.isNotEmpty()) {
            flags = 344
        }

        if (internalConfigs.resultView >= 3) {
            flags = 430
        }

        if (internalConfigs.consoleStyle >= 3) {
            flags = 436
        }

        if (internalConfigs.consoleIdeStyle >= 1) {
            flags = 438
        }

        if (internalConfigs.bottomWidgetId > 0) {
            flags = 438
        }

        if (internalConfigs.consoleWidgetId > 0) {
            flags = 552
        }

        val sdkFlags = SdkFlagResolver.resolveFlags(this, startUp)
        // The SDK-derived value can only raise flags: with flags at 438 and sdkFlags at 400, flags
        // stays 438.
        if (sdkFlags > flags) {
            flags = sdkFlags
        }

        // With no extra in the intent this defaults to the test server, and the same flag is
        // passed to ThemeUploader below.
        testServer = intent.getBooleanExtra("isTestServer", true)
        if (testServer) {
            (findViewCached(ViewIds.titleTv) as TextView).text = "TEST SERVER"
        } else {
            (findViewCached(ViewIds.titleTv) as TextView).text = "PRODUCTION"
        }

        (findViewCached(ViewIds.versionTv) as TextView).text = "MIN VERSION: $flags"

        val appPrefs = AppPrefs(this)
        val wallpaperUrl = appPrefs.getWallpaper(packageName)

        themeConfig = ThemeUploader(this, testServer, flags)

        if (wallpaperUrl != null && wallpaperUrl.startsWith("file://")) {
            WrapImageLoader.getInstance().displayImage(wallpaperUrl, findViewById(R.id.wallpaper))
            WrapImageLoader.getInstance().displayImage(wallpaperUrl, findViewById(R.id.wallpaper_original))
        }

        presenter = g.e.a.a.a(this).apply {
            r(false)
            s(false)
            q(object : g.e.a.a.b.b {
                override fun a(pickedImage: MutableList<ChosenImage>?) {
                    pickedImage?.let {
                        if (it.isNotEmpty()) {
                            // Only the first chosen image is used, and a null or empty key leaves
                            // the button unchanged.
                            val key = pickedImage[0].i()
                            if (key != null && key.isNotEmpty()) {

                                val prefixKey = if (key.contains("://")) {
                                    key
                                } else {
                                    "file://$key"
                                }
                                WrapImageLoader.getInstance().loadImage(prefixKey, ScreenshotImageCallback(this@UploadThemeActivity))

                                (findViewCached(ViewIds.btn_start) as TextView).apply {
                                    text = "COMPRESS IMAGE"
                                    setOnClickListener { _ ->
                                        startCompression(this@UploadThemeActivity, wallpaperUrl, this)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onError(message: String?) {}
            })
        }

        (findViewCached(ViewIds.btn_start) as TextView).setOnClickListener {
            requestStoragePermission(this, it)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The product stays 1 only when every entry is granted. A single denial makes it 0 and
        // returns early, and an empty grantResults array leaves it at 1.
        var success = 1
        for (result in grantResults) {
            success *= if (result == PackageManager.PERMISSION_GRANTED) 1 else 0
        }
        if (success != 1) {
            return
        }
        if (requestCode == 1028) {
            if (success == 1) {
                presenter.n()
            }
        }
    }

    fun logFromActivity(message: String) {
        log(message)
    }

    fun findViewCached(resId: Int): View? {
        // A cache hit skips findViewById, and on a miss the found view is stored before it is
        // returned.
        return viewCache[resId] ?: findViewById<View>(resId)?.apply {
            viewCache[resId] = this
        }
    }

    fun captureView(view: View): Bitmap {
        // Draws the view at its laid-out size, so the view must already have a nonzero width and
        // height, which createBitmap requires.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    companion object {

        private fun requestStoragePermission(activity: UploadThemeActivity, view: View) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 1028)
        }

        // Captures the screenshot group, compresses it and shows the compressed result for upload
        private fun startCompression(activity: UploadThemeActivity, wallpaperUrl: String?, view: View) {
            val screenshotGroup = activity.findViewCached(ViewIds.screenshot_group) as RelativeLayout
            val bitmap = activity.captureView(screenshotGroup)
            // The compressed screenshot's URL is shown on the phone view. The button stays
            // disabled until CompressedImageCallback re-enables it once that image loads.
            activity.themeConfig.compressScreenshot(bitmap) { originalUrl ->
                activity.logFromActivity("tinify: $originalUrl")
                (activity.findViewCached(ViewIds.btn_start) as TextView).text = "UPLOAD"
                (activity.findViewCached(ViewIds.btn_start) as TextView).isEnabled = false
                (activity.findViewCached(ViewIds.screenshot) as ImageView).visibility = View.GONE
                WrapImageLoader.getInstance().displayImage(originalUrl, activity.findViewCached(ViewIds.phone) as ImageView,
                        CompressedImageCallback(activity, wallpaperUrl, originalUrl))
            }
        }
    }

}
