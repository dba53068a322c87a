package com.ss.arison.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image button that shows a word right of its icon: the icon's name without "ic_" ("ic_close" -> "close"). */
class WordImageView(context: Context, set: AttributeSet? = null) : AppCompatImageView(context, set) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 10 * resources.displayMetrics.scaledDensity
    }
    /**
     * Reads the android:src resource id from XML. It is 0 when the attribute is absent or not a
     * resource, which gives an empty word.
     */
    private var word = wordOf(set?.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0) ?: 0)

    /**
     * Keeps the part between "ic_" and the next underscore: "ic_close_white" -> "close".
     */
    private fun wordOf(resId: Int) = if (resId == 0) "" else resources.getResourceEntryName(resId).removePrefix("ic_").substringBefore("_")

    override fun setImageResource(resId: Int) {
        word = wordOf(resId)
        super.setImageResource(resId)
        requestLayout()
    }

    // the icon keeps a square as high as the view; the word takes the width right of it
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The right padding is worked out from paddingLeft, not added to, so repeated measures
        // don't grow it. Example: height 48, word 30 px, paddingLeft 4 -> wordWidth 34, right
        // padding 38, width 82.
        val wordWidth = paint.measureText(word).toInt() + paddingLeft
        setPadding(paddingLeft, paddingTop, wordWidth + paddingLeft, paddingBottom)
        setMeasuredDimension(measuredHeight + wordWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // x starts at the right edge of the icon's square. ascent is negative, so this baseline
        // puts the middle of the text at half the height.
        canvas.drawText(word, measuredHeight.toFloat(), (height - paint.ascent() - paint.descent()) / 2, paint)
    }
}
