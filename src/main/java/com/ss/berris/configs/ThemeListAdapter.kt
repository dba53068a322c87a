package com.ss.berris.configs

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.a2is.hud.R
import com.ss.berris.themes.Theme2
import com.ss.common.WrapImageLoader

/** the downloaded themes shown at the top of the settings, in a strip of small previews */
class ThemeListAdapter(list: List<Theme2>) : BaseQuickAdapter<Theme2, BaseViewHolder>(R.layout.item_theme_fixed_height, list) {
    override fun convert(helper: BaseViewHolder, item: Theme2) {
        WrapImageLoader.getInstance().displayImage(item.getScreenshotUrl(), helper.getView<ImageView>(R.id.screenshot))
    }
}
