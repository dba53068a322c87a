/*
 * A Function0 that does nothing when invoked, usable as an empty callback.
 */
package com.ss.arison.display

internal object IdleAction : Function0<Unit> {

    override fun invoke() {
        doNothing()
    }

    fun doNothing() {

    }
}
