/*
 * Event carrying a Boolean value for the auto-input setting.
 */
package com.ss.arison.events

class AutoInputChangedEvent(val value: Boolean)
