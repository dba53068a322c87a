/*
 * Binds keyboard styles into layout_keyboard_style rows and shows each style's preview resource in
 * keyboard_preview. KeyboardItemClickListener reads the items back by position.
 */
package com.ss.berris.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.shinado.piping.keyboard.KeyboardStyle
import com.ss.a2is.hud.R

class KeyboardStyleAdapter(
	list: List<KeyboardStyle>
) : BaseQuickAdapter<KeyboardStyle, BaseViewHolder>(R.layout.layout_keyboard_style, list) {
    override fun convert(helper: BaseViewHolder, item: KeyboardStyle) {
        helper.setImageResource(R.id.keyboard_preview, item.previewResource)
    }
}
