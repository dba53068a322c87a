/*
 * Event carrying a Boolean toggle state to its subscribers.
 */
package com.ss.arison.events

class ToggleEvent(val value: Boolean)
