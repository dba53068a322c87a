/*
 * Lets a user pick a screenshot of their current theme, checks it against the display's aspect
 * ratio, and uploads it with the wallpaper and a config tied to a computed minimum app version.
 * onCreate works out that version from the internal configs, creates the uploader and sets up the
 * picker. The button first asks for storage permission, a grant calls picker.n(), and a valid
 * picked image switches the same button over to uploading. Uploading needs a logged-in user:
 * without one the button opens login, and the EventBus login event then resumes the upload. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy.
 */
package com.ss.berris.themes

import android.Manifest.permission
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat

import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.a2is.hud.R
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ThemeUploader
import com.ss.berris.impl.AppPrefs
import com.ss.common.WrapImageLoader
import com.ss.common.terminal.BaseActivity
import com.ss.common.terminal.ActivityHelper

import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs

import app.launcher.misc.SdkFlagResolver

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UploadThemeCampaignActivity : BaseActivity() {


    /**
     * Null until a user comes from UserManager in onCreate or from a login event, and the upload
     * button branches on it.
     */
    private var user: UserInfo? = null
    /**
     * Created and configured in onCreate, before any permission result or activity result can
     * reach it.
     */
    private lateinit var picker: g.e.a.a.a
    /**
     * Built in onCreate with the computed minimum version, so it exists before any upload path
     * runs.
     */
    private lateinit var uploader: ThemeUploader

    /**
     * Replaces the click handler set in onCreate, so after a valid screenshot the same button
     * uploads instead of starting another pick.
     */
    private fun setupUploadButton() {
        findViewById<TextView>(R.id.button).setText(R.string.upload)
        findViewById<TextView>(R.id.button).setOnClickListener {
            if (user != null) {
                // The whole screenshot_group view is drawn into a bitmap rather than using the
                // picked file, and a null wallpaper is passed on as an empty string, which takes
                // the non-file branch of uploadScreenshot.
                uploadScreenshot(AppPrefs(this).getWallpaper(packageName) ?: "", captureView(findViewById(R.id.screenshot_group)))
            } else {
                LoginActivity.starter.start(this)
                Analytics.logEvent(this, "programZ", "upload_login")
            }
        }
    }

    private fun showUploadFinishDialog() {
        Analytics.logEvent(this, "programZ", "upload_finish")

        // Closing the dialog in any way, including the OK button, finishes the activity through
        // the dismiss listener.
        AlertDialog.Builder(this)
                .setTitle(R.string.good_job)
                .setMessage(R.string.msg_theme_uploaded)
                .setOnDismissListener { finish() }
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    private fun askStoragePermission() {
        // Request code 1028 is checked in onRequestPermissionsResult, which calls picker.n() only
        // for this request.
        ActivityCompat.requestPermissions(this,
                arrayOf<String>(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE),
                1028)
    }

    private fun uploadScreenshot(wallpaper: String, bitmap: Bitmap) {
        Analytics.logEvent(this, "programZ", "upload_doUpload")

        val loading = getString(R.string.theme_screenshot_uploading)
        // The uploads are chained through callbacks because the screenshot URL must exist first,
        // and it is passed as both image arguments of uploadTheme.
        uploader.uploadScreenshot(loading, bitmap) { imgUrl ->
            if (wallpaper.startsWith("file://")) {
                val wallpaperLoading = getString(R.string.theme_wallpaper_uploading)
                uploader.uploadScreenshotFile(wallpaperLoading, wallpaper) { wallpaperUrl ->
                    uploader.uploadTheme(packageName, uploader.buildConfigJson(wallpaperUrl), imgUrl, imgUrl, false, user, this::showUploadFinishDialog)
                }
            } else {
                uploader.uploadTheme(packageName, uploader.buildConfigJson(wallpaper), imgUrl, imgUrl, false, user, this::showUploadFinishDialog)
            }
        }
    }

    private fun captureView(view: View): Bitmap {
        // Bitmap.createBitmap throws on a zero width or height, so the view must already be laid
        // out and sized.
        val bm = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bm)
        view.draw(canvas)
        return bm;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with request code 3111 go to picker.t, and the callback registered with picker.q
        // in onCreate then receives the chosen images.
        if (requestCode == 3111)
            picker.t(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityHelper.setup(this)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_cp_create_themes)
        Analytics.logEvent(this, "programZ", "upload_show")

        val configs = InternalConfigs(this)
        user = UserManager(this).getUser()

        // Defaults to true when the launching intent leaves out the extra.
        val isTestServer = intent.getBooleanExtra("isTestServer", true)

        // minimum app version needed by the current configuration
        var minVersion = 340
        // The checks run in ascending version order and each one overwrites minVersion, so the
        // last match wins and is also the highest: a changed side folder flag plus console style 3
        // gives 436.
        if (configs.isSideFolderEnabled() != getResources().getBoolean(R.bool.df_isSideFolderEnabled)) {
            minVersion = 342
        }

        val i = configs.getStartUpItems()
        if (i.isNotEmpty()) {
            minVersion = 344
        }

        if (configs.getResultView() >= 3) {
            minVersion = 430
        }
        if (configs.getConsoleStyle() >= 3) {
            minVersion = 436
        }

        if (configs.getConsoleIdeStyle() >= 1) {
            minVersion = 438
        }
        if (configs.getBottomWidgetId() > 0) {
            minVersion = 438
        }
        if (configs.getConsoleWidgetId() > 0) {
            minVersion = 552
        }
        // This value can only raise minVersion: if it returns 400 while minVersion is 436, 436 is
        // kept.
        val fromItems = SdkFlagResolver.resolveFlags(this, i)

        if (fromItems > minVersion) {
            minVersion = fromItems
        }


        val prefs = AppPrefs(this)
        val wallpaper = prefs.getWallpaper(packageName)
        uploader = ThemeUploader(this, isTestServer, minVersion)
        // The original-wallpaper preview is shown only when the wallpaper is a local file.
        if (wallpaper != null && wallpaper.startsWith("file://")) {
            WrapImageLoader.getInstance().displayImage(wallpaper,
                    this.findViewById<ImageView>(R.id.wallpaper_original))
        }

        picker = g.e.a.a.a(this)
        picker.r(false)
        picker.s(false)
        picker.q(object : g.e.a.a.b.b {
            override fun a(list: List<ChosenImage>?) {
                // Only the first chosen image is used.
                if (list != null && list.isNotEmpty()) {
                    var path = list[0].i()
                    if (path != null && path.isNotEmpty()) {
                        if (!path.contains("://")) {
                            path = "file://" + path
                        }

                        findViewById<View>(R.id.screenshot_group).visibility = View.VISIBLE
                        WrapImageLoader.getInstance().loadImage(path, object : WrapImageLoader.OnImageLoadCallback {
                            override fun onImageLoaded(drawable: Drawable?) {
                                if (drawable is BitmapDrawable) {
                                    val d = drawable as BitmapDrawable?
                                    if (d!!.getBitmap() != null) {
                                        val b = drawable.getBitmap()
                                        val metrics = getResources().getDisplayMetrics()
                                        val displayWidth = metrics.widthPixels
                                        val displayHeight = metrics.heightPixels
                                        // relative difference between the screenshot's and the display's aspect ratio
                                        val diff = b.height.toFloat() / b.width / (displayHeight.toFloat() / displayWidth) - 1
                                        log("diff: $diff")
                                        // A 1080x2160 screenshot (ratio 2.0) on a 1080x1920
                                        // display (ratio about 1.778) gives a diff of about 0.125,
                                        // which is over the 0.1 limit and is rejected.
                                        if (Math.abs(diff) > .1f) {
                                            AlertDialog.Builder(this@UploadThemeCampaignActivity)
                                                    .setTitle(R.string.screenshot_size_wrong)
                                                    .setMessage(R.string.screenshot_size_wrong_content)
                                                    .setCancelable(false)
                                                    .setPositiveButton(R.string.ok) { dialog, _ ->
                                                        dialog.dismiss()
                                                        // Confirming the mismatch dialog restarts the pick
                                                        // flow through the permission request, so another
                                                        // screenshot can be chosen.
                                                        askStoragePermission()
                                                    }
                                                    .setNegativeButton(R.string.quit) { dialog, _ ->
                                                        dialog.dismiss()
                                                        finish()
                                                    }
                                                    .show()
                                        } else {
                                            this@UploadThemeCampaignActivity.findViewById<ImageView>(R.id.screenshot).setImageBitmap(b)
                                            // Only a screenshot within the ratio tolerance turns
                                            // on uploading.
                                            setupUploadButton()
                                        }
                                    }
                                }
                            }

                            override fun onFailed() {

                            }
                        })
                    }
                }
            }

            override fun onError(s: String?) {

            }
        })

        // This first handler starts the pick flow, and setupUploadButton later replaces it on the
        // same button.
        findViewById<TextView>(R.id.button).setOnClickListener {
            Analytics.logEvent(this@UploadThemeCampaignActivity, "programZ", "upload_pick_ss")
            askStoragePermission()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so the destroyed activity stops receiving login
        // events.
        EventBus.getDefault().unregister(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Every entry must be granted, and an empty array folds to true, which leaves the request
        // code to decide.
        val result = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
                .fold(true) { acc, p -> acc && p }

        if (result && requestCode == 1028 && result) {
            picker.n()
        }
    }

    @Subscribe
    fun onUserLoggedIn(event: UserLoginEvent) {
        user = event.user

        if (user != null) {
            Analytics.logEvent(this, "programZ", "upload_logged_in")

            val prefs = AppPrefs(this)
            val wallpaper = prefs.getWallpaper(packageName) ?: ""

            val bitmap = captureView(findViewById(R.id.screenshot_group))
            uploadScreenshot(wallpaper, bitmap)
        }
    }
}
