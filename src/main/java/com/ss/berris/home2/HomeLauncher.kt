/*
 * Checks which package answers the HOME intent and steers the user toward making this app the home
 * screen. compareHomePackage backs both isDefaultHome and promptDefaultHome, and promptDefaultHome
 * passes on any ActivityNotFoundException from openHomeSettings to its callers.
 */
package com.ss.berris.home2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import app.analytics.RemoteConfigManager
import com.ss.common.Logger

class HomeLauncher(private val context: Context) {

    /**
     * Returns 0 when the system chooser handles HOME, 1 when this app is the default home, -1 otherwise.
     */
    fun compareHomePackage(): Int {
        val packageManager = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        val resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // When nothing resolves, the name is empty, which matches neither case below and so yields
        // -1.
        val currentHomePackage = resolveInfo?.activityInfo?.packageName ?: ""
        Logger.d("HOME_INTENT_PKG", currentHomePackage)

        if ("android" == currentHomePackage) {
            return 0
        }

        return if (context.packageName == currentHomePackage) 1 else -1
    }

    @Throws(ActivityNotFoundException::class)
    fun openHomeSettings() {
        // Lollipop added a home-app settings screen; older releases get the display settings
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            context.startActivity(Intent(Settings.ACTION_HOME_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        else
            context.startActivity(Intent(Settings.ACTION_DISPLAY_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    val isDefaultHome: Boolean
        get() = compareHomePackage() == 1

    fun promptDefaultHome(): Int {
        // HOME is relaunched only when the chooser or this app handles it and the remote flag is
        // off; if another launcher is the default, this always opens settings.
        if (compareHomePackage() != -1 && !RemoteConfigManager().getBoolean(RemoteConfigManager.setHomeInSetting)) {
            context.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return 1
        }
        openHomeSettings()
        return -1
    }
}
