/*
 * Singleton no-argument function object; invoking it leaves everything unchanged.
 */
package com.ss.berris.ads

internal object NoOpActionT : () -> Unit {
    private fun noOp() {}

    override fun invoke() {
        noOp()
    }
}
