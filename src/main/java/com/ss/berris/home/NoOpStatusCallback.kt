/*
 * Accepts any config status and ignores it, for status callback slots that need no reaction.
 */
package com.ss.berris.home

import indi.shinado.piping.bridge.IConfigBridge

internal object NoOpStatusCallback : Function1<IConfigBridge.Status, Unit> {
    override fun invoke(it: IConfigBridge.Status) {
        // Intentionally empty
    }
}
