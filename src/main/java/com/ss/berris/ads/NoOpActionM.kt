/*
 * Singleton no-argument function object whose invoke does nothing.
 */
package com.ss.berris.ads

internal object NoOpActionM : () -> Unit {
    private fun noOp() {}

    override fun invoke() {
        noOp()
    }
}
