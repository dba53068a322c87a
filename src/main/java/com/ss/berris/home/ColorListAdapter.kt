/*
 * Binds a list of color swatches into layout_item_color rows through BaseQuickAdapter.
 */
package com.ss.berris.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.a2is.hud.R
import com.ss.berris.configs.ColorSwatch

// Adapter for color list
class ColorListAdapter(
    list: List<ColorSwatch>
) : BaseQuickAdapter<ColorSwatch, BaseViewHolder>(R.layout.layout_item_color, list) {
    /**
     * Each row's whole background is painted with the swatch's colorTopLeft alone; no child view
     * is set.
     */
    override fun convert(helper: BaseViewHolder, item: ColorSwatch) {
        helper.itemView.setBackgroundColor(item.colorTopLeft)
    }
}
