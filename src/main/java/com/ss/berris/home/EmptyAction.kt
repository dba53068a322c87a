/*
 * Singleton no-argument callback that does nothing when invoked.
 */
package com.ss.berris.home

internal object EmptyAction : () -> Unit {
    override fun invoke() { }
}
