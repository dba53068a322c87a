/*
 * Holds four corner color ints and reports its type, which defaults to 0, as the adapter view
 * type.
 */
package com.ss.berris.configs

import com.chad.library.adapter.base.entity.MultiItemEntity

class ColorSwatch(val colorTopLeft: Int, val colorTopRight: Int, val colorBottomLeft: Int, val colorBottomRight: Int, private val type: Int = 0) : MultiItemEntity {

    override fun getItemType(): Int {
        return type
    }
}
