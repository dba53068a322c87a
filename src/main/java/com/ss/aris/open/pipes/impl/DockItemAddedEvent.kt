/*
 * Immutable holder for one Pipe, passed around as the dock item-added event.
 */
package com.ss.aris.open.pipes.impl

import com.ss.aris.open.pipes.entity.Pipe

class DockItemAddedEvent(val item: Pipe)
