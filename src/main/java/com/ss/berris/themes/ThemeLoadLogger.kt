/*
 * Sends theme-loading messages to Analytics as events under the fixed "loadTheme" tag.
 */
package com.ss.berris.themes

import android.content.Context

import com.ss.berris.analytics.Analytics

object ThemeLoadLogger {
    private const val logTag = "loadTheme"

    fun logMessage(context: Context, msg: String) {
        Analytics.logEvent(context, logTag, "f", msg)
    }
}
