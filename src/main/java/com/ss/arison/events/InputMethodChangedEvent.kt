/*
 * Event carrying the newly chosen input method as an Int.
 */
package com.ss.arison.events

class InputMethodChangedEvent(val inputMethod: Int)
