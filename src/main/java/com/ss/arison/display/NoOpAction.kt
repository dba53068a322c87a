package com.ss.arison.display

/**
 * Does nothing. This may be used to replace idle action.
 */
internal object NoOpAction : Function0<Unit> {
    fun doNothing() {}
    /**
     * Has no effect, so calling it any number of times is harmless.
     */
    override fun invoke() {
        doNothing()
    }
}
