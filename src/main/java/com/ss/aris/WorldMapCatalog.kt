/*
 * Lists the built-in world maps, pairing each integer key with a drawable resource.
 */
package com.ss.aris

import com.ss.a2is.hud.R
import com.ss.arison.widget.IntPair

object WorldMapCatalog {

    /**
     * Builds a new list of eleven pairs on every call, in the order added, so callers may change
     * it freely.
     */
    fun getWorldMaps(): ArrayList<IntPair> {
        val system = ArrayList<IntPair>()
        system.add(IntPair(3, R.drawable.world_map))
        system.add(IntPair(8, R.drawable.world_map1))
        system.add(IntPair(9, R.drawable.world_map2))
        system.add(IntPair(10, R.drawable.world_map4))
        system.add(IntPair(34, R.drawable.world_map5))
        system.add(IntPair(35, R.drawable.world_map6))
        system.add(IntPair(36, R.drawable.world_map7))
        system.add(IntPair(37, R.drawable.world_map8))
        system.add(IntPair(38, R.drawable.world_map9))
        system.add(IntPair(39, R.drawable.world_map10))
        system.add(IntPair(40, R.drawable.world_map11))
        return system
    }
}
