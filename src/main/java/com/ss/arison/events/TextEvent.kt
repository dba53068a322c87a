/*
 * Event carrying a piece of text as a String.
 */
package com.ss.arison.events

class TextEvent(val value: String)
