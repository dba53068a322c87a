package com.ss.arison.events

/** executing a command shows a pop-up window (or not) */
class WindowExecuteEnabledEvent(val enabled: Boolean)
