/*
 * Binds each Theme2 to the item layout by loading its screenshot URL into the screenshot view. A
 * placeholder shows until the image is ready.
 */
package com.ss.berris.market

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.a2is.hud.R
import com.ss.berris.themes.Theme2
import com.ss.common.WrapImageLoader

class CampaignThemeAdapter(list: List<Theme2>, layoutId: Int) : BaseQuickAdapter<Theme2, BaseViewHolder>(layoutId, list) {

    override fun convert(helper: BaseViewHolder, item: Theme2) {
        // The layout passed as layoutId must contain a view with id screenshot.
        WrapImageLoader.getInstance().displayImage(item.screenshotUrl, R.drawable.theme_placeholder, helper.getView<ImageView>(R.id.screenshot))
    }
}
