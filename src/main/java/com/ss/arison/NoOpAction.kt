/*
 * Shared no-argument function object that does nothing, used as a callback.
 */
package com.ss.arison

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
