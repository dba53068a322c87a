/*
 * Fills a no-argument callback slot with an action that does nothing.
 */
package com.ss.berris.home

internal object NoOpAction3 : Function0<Unit> {
    override fun invoke() {
        // Intentionally empty
    }
}
