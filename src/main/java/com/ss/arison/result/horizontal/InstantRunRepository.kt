package com.ss.arison.result.horizontal

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import com.ss.aris.open.results.IResultTextView

/**
 * The result grid's cell (landscape and styles 3-4): the name centred on one line, cut with "…" when too long.
 * Not com.ss.common.InstantRunRepository, a table of xml resources.
 */
class InstantRunRepository(context: Context, parent: ViewGroup?) : TerminalResultTextView(context, null) {

    init {
        gravity = Gravity.CENTER
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    override fun applyStyle(color: Int, isFirst: Boolean, type: IResultTextView.Type) {
        super.applyStyle(color, isFirst, type)
        val pad = (resources.displayMetrics.density * 4).toInt()
        setPadding(pad, pad, pad, pad)
    }
}
