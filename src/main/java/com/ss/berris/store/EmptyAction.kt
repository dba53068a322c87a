/*
 * A single shared callback that does nothing when invoked.
 */
package com.ss.berris.store

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
