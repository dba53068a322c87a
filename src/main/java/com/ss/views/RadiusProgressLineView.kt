/*
 * Draws the whole rounded rect as a faint track in barColor at alpha 51, then shrinks that rect
 * through fill() and draws it again in full barColor. Subclasses override only fill() to change
 * the direction. Setting progress or barColor triggers a redraw.
 */
package com.ss.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A rounded bar filled from the bottom up to its progress (0..100) over a faint track. */
open class RadiusProgressLineView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bar = RectF()
    private var value = 0

    var barColor: Int = Color.parseColor("#68D3D4")
        set(color) {
            field = color
            invalidate()
        }

    val progress: Int
        get() = value

    fun setProgress(progress: Int) {
        // Out-of-range input is clamped, so 150 shows a full bar and -5 an empty one.
        value = progress.coerceIn(0, 100)
        invalidate()
    }

    /** the filled part of the bar for a fraction of 0..1 */
    protected open fun fill(rect: RectF, fraction: Float) {
        // Only the top edge moves. At progress 25 on a 200 px tall view, top becomes 150 and the
        // bottom 50 px are filled.
        rect.top = height * (1 - fraction)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Half the shorter side, which gives fully round ends.
        val radius = minOf(width, height) / 2f
        barPaint.color = barColor
        trackPaint.color = androidx.core.graphics.ColorUtils.setAlphaComponent(barColor, 51)
        // The rect is reset to the whole view on every draw because fill() edits it in place.
        bar.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(bar, radius, radius, trackPaint)
        fill(bar, value / 100f)
        canvas.drawRoundRect(bar, radius, radius, barPaint)
    }
}
