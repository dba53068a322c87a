package com.ss.arison.events

/** the console text size changed */
class TextSizeChangedEvent(val size: Int)
