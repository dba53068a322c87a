/*
 * Offers a world map lookup that always returns null, never a list.
 */
package com.ss.aris

import com.ss.arison.widget.IntPair

object EmptyWorldMapSource {

    @Suppress("unused")
    fun getWorldMaps(): List<IntPair>? {
        return null
    }
}
