/*
 * Singleton no-argument function object; calling it performs no action.
 */
package com.ss.berris.ads

internal object NoOpActionK : () -> Unit {
    private fun noOp() {}

    override fun invoke() {
        noOp()
    }
}
