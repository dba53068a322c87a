/*
 * Reads theme.json and unlocked.json from the app's assets into JSONObject values, and looks up
 * the installed APK path of a package.
 */
package com.ss.berris.themes

import android.content.Context

import com.ss.berris.assets.AssetReader

import org.json.JSONObject

class ThemeJsonLoader {
    companion object {
        fun getApkPath(pkg: String, context: Context): String {
            val pm = context.packageManager
            // getApplicationInfo throws if the package is not installed, and nothing here catches
            // it.
            val ai = pm.getApplicationInfo(pkg, 0)
            return ai.publicSourceDir
        }

        fun readThemeJson(context: Context): JSONObject? {
            val theme = AssetReader.read(context, "theme.json")
            // A missing or empty asset returns null, and so does a parse failure, which is only
            // printed.
            if (theme != null && theme.isNotEmpty()) {
                try {
                    return JSONObject(theme)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }

        fun readUnlockedJson(context: Context): JSONObject? {
            val theme = AssetReader.read(context, "unlocked.json")
            // Same null rules as readThemeJson, applied to unlocked.json.
            if (theme != null && theme.isNotEmpty()) {
                try {
                    return JSONObject(theme)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }
    }
}
