/*
 * A shared no-argument callback that does nothing, usable wherever () -> Unit is required.
 */
package com.ss.berris.market

object NoOpAction : () -> Unit {
    override fun invoke() {
        run()
    }

    fun run() { }
}
