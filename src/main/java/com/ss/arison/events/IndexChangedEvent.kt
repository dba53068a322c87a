/*
 * Event carrying a changed index as an Int value.
 */
package com.ss.arison.events

class IndexChangedEvent(val index: Int)
