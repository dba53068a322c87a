/*
 * Draws grid lines every 16 dp over whatever BoundaryView draws, using the inherited linePaint.
 */
package com.ss.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.ss.arison.views.BoundaryView

/** A framed grid of square cells behind a HUD panel. */
class GridLineView(context: Context, attributeSet: AttributeSet?) : BoundaryView(context, attributeSet) {

    /**
     * Cell size in pixels, for example 48 at density 3.
     */
    private val cell = 16 * resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var x = cell
        // Starting one cell in means no line falls at 0. A 100 px wide view gets lines at 48 and
        // 96 only.
        while (x < width) {
            canvas.drawLine(x, 0f, x, height.toFloat(), linePaint)
            x += cell
        }
        var y = cell
        while (y < height) {
            canvas.drawLine(0f, y, width.toFloat(), y, linePaint)
            y += cell
        }
    }
}
