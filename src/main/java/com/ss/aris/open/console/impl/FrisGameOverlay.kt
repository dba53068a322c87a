/*
 * Extends Overlay with lock, given a title, message and finish callback.
 */
package com.ss.aris.open.console.impl

interface FrisGameOverlay : Overlay {

    fun lock(title: String, message: String, onFinish: () -> Unit)
}
