/*
 * Entry activity that runs startup setup and then forwards to Home. onCreate initialises AppPrefs,
 * applies the ConsoleConfig wallpaper on a first run, and then either shows the policy dialog or
 * calls goToHome. goToHome passes the incoming flag and themeId extras to Home, logs a
 * days-since-install event once per calendar day, and finishes the splash.
 */
package com.ss.berris.splash

import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.launcher.misc.SdkFlagResolver
import com.ss.a2is.hud.R
import com.ss.aris.ConsoleConfig
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ThemeConfigManager
import com.ss.berris.home.Home
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.berris.policy.PolicyActivity
import com.ss.common.WrapImageLoader
import com.ss.common.terminal.ActivityHelper
import com.ss.common.terminal.BaseActivity
import java.util.Calendar

class SplashActivity : BaseActivity() {
    /**
     * Set in onCreate; goToHome reads the install time from it, so it must be assigned first.
     */
    private lateinit var pref: AppPrefs

    /**
     * Only agreeing records consent and opens Home. Disagreeing closes the splash, and the link
     * buttons open PolicyActivity with 1 or 0 while the dialog stays shown.
     */
    private fun showPolicyDialog(bPref: AppPrefs) {
        val agreeDialog = Dialog(this, R.style.MGDialog)
        agreeDialog.setContentView(R.layout.dialog_agree_policies)
        agreeDialog.show()

        agreeDialog.findViewById<View>(R.id.btn_agree).setOnClickListener {
            agreeDialog.dismiss()
            bPref.setPolicyAgreed()
            goToHome()
        }

        agreeDialog.findViewById<View>(R.id.btn_disagree).setOnClickListener {
            agreeDialog.dismiss()
            finish()
        }

        agreeDialog.findViewById<View>(R.id.btn_policy).setOnClickListener {
            PolicyActivity.start(this, 1)
        }

        agreeDialog.findViewById<View>(R.id.btn_agreement).setOnClickListener {
            PolicyActivity.start(this, 0)
        }
    }

    private fun goToHome(script: String? = null) {

        val intent = Intent(this, Home::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        if (script != null) {
            intent.putExtra("extra.script", script)
        }
        val entryFlag = this.intent.getIntExtra("flag", 0)
        intent.putExtra("flag", entryFlag)
        intent.putExtra("themeId", this.intent.getIntExtra("themeId", 0))
        val extras = intent.extras
        log(extras?.toString())
        val first = Calendar.getInstance()
        first.timeInMillis = this.pref.getInstalledTime()
        val todayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // The key is per day of year. If the app was installed on day 40 and is opened on day 43
        // with flag 2, the gap is 3 and both events carry "3_2".
        if (this.pref.isFirstTimeFor("open_day_$todayDay")) {
            val gap = todayDay - first.get(Calendar.DAY_OF_YEAR)
            // Days of year ignore the year, so after a new year the gap can go negative and that
            // day is not logged.
            if (gap >= 0) {
                Analytics.logEvent(this, "DAUs", "${gap}_$entryFlag")
                Analytics.logEvent(this,"DAU_" + AppConfig.getChannel(this), "${gap}_$entryFlag")
            }
        }
        // Calling finish and then overridePendingTransition(0, 0) drops the splash from the back
        // stack without an exit animation.
        startActivity(intent)
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        Analytics.logEvent(this, "sp", packageName.replace(".", "_"))

        ThemeConfigManager.logThemeApply(this, "splash")

        pref = AppPrefs(this)
        pref.consumeFirstInstall()

        // This runs on the first run as tracked by AppPrefs, and only where SdkFlagResolver
        // supports it. The wallpaper is stored under the package name and then applied.
        if (pref.isFirstTimeFor("init_wallpaper") && SdkFlagResolver.isSupported()) {
            Analytics.logEvent(this, "lang", AppConfig.getLanguage())
            val wallpaper = ConsoleConfig().wallpaper

            pref.setWallpaper(packageName, wallpaper)
            applyWallpaper(this, wallpaper)
        }


        if (AppConfig.isPolicyRequired() && !pref.isPolicyAgreed()) {
            showPolicyDialog(pref)
        } else {
            goToHome()
        }
    }

    companion object {
        /** sets the device wallpaper (what Home shows) to [value]: a colour int or an image location */
        fun applyWallpaper(activity: Activity, value: String) {
            val metrics = activity.resources.displayMetrics
            try {
                // an empty value means plain black, otherwise the value is a color int or an image location
                val intColor = if (value.isEmpty()) Color.BLACK else value.toInt()
                val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(intColor)
                val wm = WallpaperManager.getInstance(activity)
                wm.setBitmap(bitmap)
            } catch (ignored: Exception) {
                // A non-numeric value fails toInt and arrives here, so it is loaded as an image
                // that WallpaperImageCallback scales and sets.
                WrapImageLoader.getInstance().loadImage(value,
                    WallpaperImageCallback(metrics, activity)
                )

            }
        }

        /**
         * Its flag and themeId extras are what goToHome forwards to Home.
         */
        fun launch(context: Context, flag: Int, themeId: Int = 0) {
            val intent = Intent(context, SplashActivity::class.java)
                .putExtra("flag", flag)
                .putExtra("themeId", themeId)
            context.startActivity(intent)
        }
    }
}
