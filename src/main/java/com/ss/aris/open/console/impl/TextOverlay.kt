/*
 * An Overlay that also accepts text appended one line at a time.
 */
package com.ss.aris.open.console.impl

interface TextOverlay : Overlay {

    fun append(line: String)
}
