/*
 * Event pairing an ITextureAris color type with its new Int value.
 */
package com.ss.arison.events

import com.ss.aris.open.console.functionality.ITextureAris

class ColorChangedEvent(val type: ITextureAris.ColorType, val value: Int)
