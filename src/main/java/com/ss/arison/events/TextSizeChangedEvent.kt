package com.ss.arison.events

/** the console text size was changed in the settings */
class TextSizeChangedEvent(val size: Int)
