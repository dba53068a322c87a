/*
 * Event carrying the newly selected mode as an Int.
 */
package com.ss.arison.events

class ModeChangedEvent(val mode: Int)
