package lib.logging.core

import android.util.Log

/** Whether the start-up helpers (lib.*, startup) write their log lines. */
object LogConfig {

    @JvmField
    var enabled = false

    internal fun log(tag: String, msg: String) {
        if (enabled) Log.d(tag, msg)
    }
}
