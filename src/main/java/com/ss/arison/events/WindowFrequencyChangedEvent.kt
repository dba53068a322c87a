package com.ss.arison.events

/** pop-up windows now show every [frequency] results */
class WindowFrequencyChangedEvent(val frequency: Int)
