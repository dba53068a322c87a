/*
 * Event carrying whether the window type is now enabled.
 */
package com.ss.arison.events

class WindowTypeEnabledChangedEvent(val enabled: Boolean)
