/*
 * An empty three-argument callback that discards both booleans and the int.
 */
package com.ss.berris.home

internal object NoOpTripleBooleanCallback : Function3<Boolean, Boolean, Int, Unit> {
    override fun invoke(p1: Boolean, p2: Boolean, p3: Int) {
        // Intentionally empty
    }
}
