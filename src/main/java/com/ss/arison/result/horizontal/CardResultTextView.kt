package com.ss.arison.result.horizontal

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import com.ss.aris.open.results.IResultTextView

/** Result style 2: the name on a rounded card filled with the console's colour, in black or white to stand out. */
class CardResultTextView(context: Context, parent: ViewGroup?) : TerminalResultTextView(context, null) {

    override fun applyStyle(color: Int, isFirst: Boolean, type: IResultTextView.Type) {
        val density = resources.displayMetrics.density
        val card = GradientDrawable()
        card.cornerRadius = 4 * density
        card.setColor(color)
        background = card
        setTextColor(if (ColorUtils.calculateLuminance(color) > 0.5) Color.BLACK else Color.WHITE)
        val pad = (density * 6).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
    }
}
