/*
 * Logs analytics events under one fixed tag; ResultPage also builds its dialog tag from it.
 */
package com.ss.berris.appearance

import android.content.Context
import com.ss.berris.analytics.Analytics

object TtrlLogger {

    @get:JvmName("tagName") val tag = "TTRL2";

    fun getTag(): String {
        return tag
    }

    fun log(context: Context, msg: String) {
        Analytics.logEvent(context, tag, msg);
    }

}
