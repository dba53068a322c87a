package lib.install.core

import android.content.Context
import com.ss.berris.impl.AppConfig
import lib.install.core.callbacks.Callback

/** Keeps the version code that last ran, and tells the callback when a new install or update runs first. */
object Installer {

    private const val PREFS = "installer"
    private const val KEY_VERSION = "version"

    @JvmStatic
    fun install(context: Context, callback: Callback) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val previous = prefs.getInt(KEY_VERSION, 0)
        val version = AppConfig.getVersionCode()
        if (previous != version) {
            prefs.edit().putInt(KEY_VERSION, version).apply()
            callback.onInstalled(previous, version)
        }
    }
}
