package com.ss.arison.result.horizontal

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import com.ss.aris.open.results.IResultTextView

/** Result style 1: the name in a thin frame of the console's colour; a chained pipe's frame is dashed. */
class StyledResultTextView(context: Context, parent: ViewGroup?) : TerminalResultTextView(context, null) {

    override fun applyStyle(color: Int, isFirst: Boolean, type: IResultTextView.Type) {
        super.applyStyle(color, isFirst, type)
        val density = resources.displayMetrics.density
        val frame = GradientDrawable()
        if (type == IResultTextView.Type.NONE) frame.setStroke(density.toInt(), color)
        else frame.setStroke(density.toInt(), color, 4 * density, 2 * density)
        background = frame
        val pad = (density * 6).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
    }
}
