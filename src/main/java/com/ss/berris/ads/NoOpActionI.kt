/*
 * Singleton no-argument function object; invoking it does nothing at all.
 */
package com.ss.berris.ads

internal object NoOpActionI : () -> Unit {
    private fun noOp() {}

    override fun invoke() {
        noOp()
    }
}
