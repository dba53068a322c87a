/*
 * A function object with an empty body, used as the dismiss callback when notification overlays
 * are cleared.
 */
package com.ss.arison

internal object DismissOverlayAction : (() -> Unit) {
    override fun invoke() {}
}
