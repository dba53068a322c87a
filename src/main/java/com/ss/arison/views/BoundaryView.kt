/*
 * Draws a one-pixel outline along the view's edge, then an L-shaped bracket in each corner using
 * the same paint at triple width. Each bracket arm is an eighth of the shorter side.
 * setBoundaryColor recolours both the outline and the brackets and asks for a redraw.
 */
package com.ss.arison.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A thin frame around a HUD panel, with heavier corner brackets. */
open class BoundaryView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    /**
     * Shared by the outline and the brackets; onDraw widens it for the brackets and then puts the
     * width back.
     */
    protected val linePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 1f
        color = Color.parseColor("#68D3D4")
    }

    fun setBoundaryColor(color: Int) {
        linePaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val right = width - 1f
        val bottom = height - 1f
        // The half-pixel inset and the width-1/height-1 bounds keep the 1px stroke inside the
        // view.
        canvas.drawRect(0.5f, 0.5f, right, bottom, linePaint)

        // For example, a 200x80 view gives brackets with 10px arms.
        val corner = minOf(width, height) / 8f
        val stroke = linePaint.strokeWidth
        linePaint.strokeWidth = stroke * 3
        canvas.drawLines(floatArrayOf(
            0f, 0f, corner, 0f, 0f, 0f, 0f, corner,
            right, 0f, right - corner, 0f, right, 0f, right, corner,
            0f, bottom, corner, bottom, 0f, bottom, 0f, bottom - corner,
            right, bottom, right - corner, bottom, right, bottom, right, bottom - corner
        ), linePaint)
        // Without this reset, every frame would triple the width again.
        linePaint.strokeWidth = stroke
    }
}
