/*
 * Shows one fixed image, chosen by the constructor's resource id, in an inflated layout; it has no
 * animation or colour handling.
 */
package com.ss.arison.console

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds

class ImageWidget(private val imageResId: Int) : ArisWidget() {

    /**
     * Does nothing, so theme colours never tint the image.
     */
    override fun setTextColor(color: Int) {

    }

    override fun enter(then: () -> Unit, shouldClear: Boolean) {
        then()
    }

    override fun getView(container: ViewGroup): View {
        val layout =
            LayoutInflater.from(context).inflate(
                    LayoutRes.widget_console_image,
                    container, false)

        val imageView = layout.findViewById<ImageView>(ViewIds.imageview)

        imageView.setImageResource(imageResId)

        return layout
    }
}
