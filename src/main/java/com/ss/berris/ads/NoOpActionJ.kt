/*
 * Singleton no-argument function object whose invocation has no effect.
 */
package com.ss.berris.ads

internal object NoOpActionJ : () -> Unit {
    private fun noOp() {}

    override fun invoke() {
        noOp()
    }
}
