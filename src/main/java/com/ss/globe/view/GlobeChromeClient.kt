package com.ss.globe.view

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

/** Passes the globe page's console output to the log. */
class GlobeChromeClient : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Log.d("GlobeView", "${consoleMessage.message()} (${consoleMessage.sourceId()}:${consoleMessage.lineNumber()})")
        return true
    }
}
