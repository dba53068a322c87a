package com.ss.common.terminal

/** A page of BaseTerminalActivity that brings its own options menu. */
interface ThemedFragment {
    fun getMenuRes(): Int
}
