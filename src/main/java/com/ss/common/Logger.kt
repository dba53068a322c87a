/*
 * Debug logging that stays silent until shouldLog is set true.
 */
package com.ss.common

import android.util.Log

object Logger {

    @JvmField
    var shouldLog = false

    @JvmStatic
    fun d(tag: String, msg: String?) {
        if (shouldLog) Log.d(tag, msg ?: "null")
    }
}
