/*
 * Holds three operations on a Theme2: resetting to the default theme, checking the app's version
 * against the theme's minimum, and applying a theme's config. Both checks report their outcome as
 * a Boolean rather than throwing. applyTheme runs no version check of its own.
 */
package com.ss.berris.themes

import android.content.Context
import androidx.appcompat.app.AlertDialog

import com.ss.a2is.hud.R
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ThemeConfigManager
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.common.Logger

import app.launcher.misc.SupportHelper

import indi.shinado.piping.config.InternalConfigs
import com.ss.berris.home2.DeepLinkRouter

import org.greenrobot.eventbus.EventBus

object ThemeHelper {

    /**
     * resets the configs and the wallpaper if it's the default theme
     */
    fun resetThemeIfDefault(context: Context, theme: Theme2) : Boolean {
        try {
            // Only an id that parses to 0 counts as default. A non-numeric id throws
            // NumberFormatException, which the catch below turns into false. The wallpaper is
            // cleared before the configs are reset, and ThemePlaceholder is posted only after both
            // steps finish without an exception.
            if (Integer.parseInt(theme.getId()) == 0) {
                val configs = InternalConfigs(context, context.packageName)
                val prefs = AppPrefs(context)
                prefs.clearWallpaper(context.packageName)
                configs.reset()
                EventBus.getDefault().post(ThemePlaceholder())
                return true
            }
        } catch (e: Exception) {

        }

        return false
    }

    /**
     * rejects app versions older than the theme's minimum version
     */
    fun checkMinVersion(context: Context, theme: Theme2) : Boolean {
        val current = AppConfig.getVersionCode()
        // Version codes above 1000 are divided by 10, dropping the last digit, before the
        // comparison: 4381 becomes 438, while 438 stays 438.
        val min = if (current > 1000) current / 10 else current

        if (min < theme.getMinVersion()) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.title_min_version_requited)
            builder.setMessage(R.string.content_min_version_requited)
            builder.setPositiveButton(R.string.update) { dialog, _ ->
                DeepLinkRouter.openUrl(context, SupportHelper.buildStoreUrl(context, context.packageName))
                dialog.dismiss()
            }

            builder.show()

            // Returns false at once without waiting for the user. The dialog stays open, and its
            // Update button opens the store page for this package.
            return false
        } else {
            return true
        }
    }

    fun applyTheme(context: Context, theme: Theme2, method: String) {
        // The method string is passed through unchanged. Logging and analytics run after the apply
        // call, and both use the theme's version.
        ThemeConfigManager.applyThemeFromString(context, theme.getConfig(), theme.getPreview(), theme.getThemeId(), method)
        Logger.d("ApplyTheme", "applied: " + theme.getVersion())
        Analytics.logEvent(context, "apply", theme.getVersion().toString())
    }

}
