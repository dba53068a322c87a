package com.ss.arison.result.horizontal

import android.content.Context
import android.view.ViewGroup
import com.ss.aris.open.results.IResultTextView

/** Result style 0: the plain name, spaced from its neighbours; a pipe chained to the next one ends with "|". */
class PlainResultTextView(context: Context, parent: ViewGroup?) : TerminalResultTextView(context, null) {

    override fun applyStyle(color: Int, isFirst: Boolean, type: IResultTextView.Type) {
        super.applyStyle(color, isFirst, type)
        val pad = (resources.displayMetrics.density * 6).toInt()
        setPadding(if (isFirst) 0 else pad, pad, pad, pad)
        if (type == IResultTextView.Type.INPUT || type == IResultTextView.Type.BOTH) append(" |")
    }
}
