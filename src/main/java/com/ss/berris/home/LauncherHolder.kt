package com.ss.berris.home

import android.app.Activity

/**
 * Decides which launcher plug-in the home screen hosts: the one named on the home's intent
 * (a restart keeps "extra.package"/"extra.class"), else the console launcher built into this app.
 */
class LauncherHolder(private val activity: Activity) {

    class LauncherIntent(val pluginPackage: String?, val pluginClass: String?)

    fun launcherIntent(): LauncherIntent {
        val intent = activity.intent
        val pkg = intent?.getStringExtra("extra.package") ?: activity.packageName
        val cls = intent?.getStringExtra("extra.class") ?: DEFAULT_LAUNCHER
        return LauncherIntent(pkg, cls)
    }

    companion object {
        const val DEFAULT_LAUNCHER = "com.ss.terminal.A3isTerminalHome"
    }
}
