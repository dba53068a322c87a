package com.ss.berris.home

/**
 * Start-up state of the process: once a home screen has come up (with its boot animation), a later home
 * screen in the same process is a re-creation, which skips the boot text and tells the older one to finish.
 */
object StartupFlags {

    private var homeStarted = false

    /** true when a home screen has already started in this process; marks this start as done */
    @JvmStatic
    fun isAnimating(): Boolean {
        val started = homeStarted
        homeStarted = true
        return started
    }
}
