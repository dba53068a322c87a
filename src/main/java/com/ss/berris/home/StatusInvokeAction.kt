/*
 * Defers a fixed status: invoking it passes the status given at construction to onResult.
 */
package com.ss.berris.home

import indi.shinado.piping.bridge.IConfigBridge

internal class StatusInvokeAction(
	private val onResult: (IConfigBridge.Status) -> Unit,
	private val status: IConfigBridge.Status
) : Function0<Unit> {
    override fun invoke() {
        onResult(status)
    }
}
