/*
 * Shared no-argument function that does nothing; ProfileDialog.pickImage's default follow-up.
 */
package com.ss.berris.profile

internal object NoOpAction : () -> Unit {
    private fun doNothing() = Unit

    override fun invoke() = doNothing()
}
