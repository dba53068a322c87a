package com.ss.berris

/**
 * enabled defaults to true and index defaults to 1.
 */
class SourceInfo(val from: String, val enabled: Boolean = true, val index:Int = 1) {
    companion object {
        private val KEY_EPPP = "eppp"
        private val KEY_EPWD = "epwd"
        private val KEY_EPTH = "epth"
        private val KEY_EPTN = "eptn"

        /**
         * Each getter returns its private constant, which the aliases below share.
         */
        fun getEpppKey() = KEY_EPPP

        fun getEpwdKey() = KEY_EPWD
        fun getEpthKey() = KEY_EPTH

        fun getEptnKey() = KEY_EPTN

        // the entry points the dialogs report: plug-in page, widget, theme applied / not applied
        val PAGE_CONSOLE = KEY_EPPP
        val key2 = KEY_EPWD
        /**
         * The default source is the same key as PAGE_CONSOLE.
         */
        fun defaultSource() = KEY_EPPP
        fun typeApplied() = KEY_EPTH
        fun typeNotApplied() = KEY_EPTN
    }
}
