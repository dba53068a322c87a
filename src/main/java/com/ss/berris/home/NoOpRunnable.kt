/*
 * Does nothing when invoked and serves as a placeholder no-argument action.
 */
package com.ss.berris.home

internal object NoOpRunnable : Function0<Unit> {
    override fun invoke() {
        // Intentionally empty
    }
}
