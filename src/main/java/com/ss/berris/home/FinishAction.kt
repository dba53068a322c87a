/*
 * Callback that marks the home not ready, then calls initPlugin if the home still reports unready.
 */
package com.ss.berris.home

internal class FinishAction(private val home: BaseHome) : () -> Unit {
    override fun invoke() {
        home.setReady(false)
        if (!home.isReady()) home.initPlugin()
    }
}
