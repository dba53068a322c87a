package com.ss.arison.result.horizontal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.results.IResultTextView

/**
 * A result shown as a terminal word: the pipe's name in the console's colour. The base of the result bar's
 * styles, which draw the same name differently in [applyStyle].
 */
open class TerminalResultTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs),
    IResultTextView {

    override fun display(pipe: Pipe, color: Int, isFirst: Boolean, type: IResultTextView.Type) {
        text = pipe.displayName
        applyStyle(color, isFirst, type)
    }

    override fun getView(): View = this

    override fun setTextSize(size: Int) {
        textSize = size.toFloat()
    }

    override fun applyStyle(color: Int, isFirst: Boolean, type: IResultTextView.Type) {
        setTextColor(color)
    }
}
