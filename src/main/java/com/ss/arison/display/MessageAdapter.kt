package com.ss.arison.display

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ss.aris.open.console.Console
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.R
import com.ss.arison.views.AutoTypeTextView
import indi.shinado.piping.pipes.core.AbsPipeManager

/**
 * The console's lines: text lines (typed out once when they carry an AutoTypeTag, shown plainly after that)
 * and embedded views. While a line is typing, a clear waits as the idle action until the typing ends.
 */
class MessageAdapter(
    private val context: Context,
    private val displayView: ConsoleDisplayView,
    private val console: Console,
    private val pipeManager: AbsPipeManager
) : BaseMultiItemQuickAdapter<DisplayItem, BaseViewHolder>(ArrayList()) {

    var typing = false
    var idleAction: () -> Unit = NoOpAction

    private var textColor = 0
    private var textSize = 0
    private var typeface: Typeface? = null
    private var typingView: AutoTypeTextView? = null

    init {
        addItemType(0, R.layout.item_display_view)
        addItemType(1, R.layout.item_display_text)
        addItemType(4, R.layout.item_display_view)
    }

    override fun convert(helper: BaseViewHolder, item: DisplayItem) {
        if (item.itemType == 1) {
            val textView = helper.getView<AutoTypeTextView>(R.id.display_text)
            if (textColor != 0) textView.setTextColor(textColor)
            if (textSize > 0) textView.textSize = textSize.toFloat()
            typeface?.let { textView.typeface = it }
            val tag = item.autoTypeTag
            if (tag != null) {
                // typed out once; shown as it is when bound again
                item.autoTypeTag = null
                typing = true
                typingView = textView
                textView.typeText(lineOf(item), tag.option) {
                    typingView = null
                    TypingCallback(tag, this).onMessageDisplayed()
                    displayView.scrollDown()
                }
            } else if (textView !== typingView) {
                textView.text = lineOf(item)
            }
        } else {
            val container = helper.getView<FrameLayout>(R.id.display_container)
            val view = if (item.itemType == 4) item.displayable.view else item.view
            (view.parent as? ViewGroup)?.removeView(view)
            container.removeAllViews()
            container.addView(view)
        }
    }

    // a line to type out counts as typing from when it is queued
    override fun addData(data: DisplayItem) {
        if (data.autoTypeTag != null) typing = true
        super.addData(data)
    }

    override fun addData(newData: Collection<DisplayItem>) {
        if (newData.any { it.autoTypeTag != null }) typing = true
        super.addData(newData)
    }

    // a typed line is kept as a PRI carrying the text as its executable; other lines are shown as they are
    private fun lineOf(item: DisplayItem): String = PRI.parse(item.text)?.executable ?: item.text

    /** clears every line, or with [all] false only the text lines; waits for a line being typed */
    fun clearAll(all: Boolean) {
        val clear = {
            if (all) setNewData(ArrayList()) else setNewData(data.filter { it.itemType != 1 })
        }
        if (typing) idleAction = clear else clear()
    }

    /** redraws the lines that came from [pipe] */
    fun notifyPipe(pipe: Pipe) {
        data.forEachIndexed { i, item -> if (item.pipe == pipe) notifyItemChanged(i) }
    }

    fun pause() {
        typingView?.pause()
    }

    fun resume() {
        typingView?.resume()
    }

    /** the console's IDE style changed: draw the lines again */
    fun reset(style: Int) {
        notifyDataSetChanged()
    }

    fun setTextColor(color: Int) {
        textColor = color
        notifyDataSetChanged()
    }

    fun setTextSize(size: Int) {
        textSize = size
        notifyDataSetChanged()
    }

    fun setTypeface(typeface: Typeface) {
        this.typeface = typeface
        notifyDataSetChanged()
    }
}
