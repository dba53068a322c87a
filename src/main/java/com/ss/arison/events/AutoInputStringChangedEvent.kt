package com.ss.arison.events

/** the auto-input lines changed; value: the lines, one a line */
class AutoInputStringChangedEvent(val value: String)
