/*
 * Supplies a do-nothing callback, used when dismissing the note overlay.
 */
package com.ss.arison.pipes.encrypt

internal object NoOpAction : Function0<Unit> {

    override operator fun invoke() = execute()

    private fun execute() {}
}
