package com.ss.arison.note

/** Passed to the overlay when it is dismissed; nothing further happens afterwards. */
internal object QuitOverlayCallback : Function0<Unit> {

    /**
     * Implementing Function0 lets this object be passed where a () -> Unit is expected.
     */
    override fun invoke() {
        onQuit()
    }

    private fun onQuit(){

    }

}
