/*
 * Singleton Function0 callback whose invoke has no effect.
 */
package com.ss.berris.home

internal object NoOpAction : Function0<Unit> {
    override fun invoke() {
        // Intentionally empty
    }
}
