/*
 * Fills each grid cell with the image whose drawable resource id is the pair's second value. The
 * first value is not used here.
 */
package com.ss.berris.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.a2is.hud.R
import com.ss.arison.widget.IntPair

class WidgetPreviewAdapter(list: ArrayList<IntPair>) : BaseQuickAdapter<IntPair, BaseViewHolder>(R.layout.item_console_widget_preview, list) {
    override fun convert(helper: BaseViewHolder, item: IntPair) {
        helper.setImageResource(R.id.preview_image, item.second)
    }
}
