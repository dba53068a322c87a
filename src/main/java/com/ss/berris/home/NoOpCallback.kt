/*
 * An empty no-argument action for callers that need a Function0 reaction.
 */
package com.ss.berris.home

internal object NoOpCallback : Function0<Unit> {
    override fun invoke() {
        // Intentionally empty
    }
}
