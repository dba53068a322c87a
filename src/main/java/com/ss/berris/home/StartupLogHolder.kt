/*
 * Holds a fixed multi-line log text, which is read through the companion's getLogText.
 */
package com.ss.berris.home

/**
 * Holds the static startup log text.
 */
class StartupLogHolder {
    companion object {
        /**
         * No trimIndent is applied, so the text keeps its leading newline and indentation exactly
         * as laid out.
         */
        private val LOG_TEXT = """
            wsp_stp_auth_build.bui
            Account:******
            Password:***************
            Access granted
            Loading configurations...
            Loading variables...
            Loading system config...
            Initializing Protocol Aris...
            Initialization completed.
            """

        fun getLogText(): String = LOG_TEXT
    }
}
