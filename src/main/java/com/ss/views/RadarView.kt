/*
 * Draws three evenly spaced rings, a cross and a filled 30-degree wedge at the current angle.
 * After start(), each draw advances the angle and schedules the next frame. Detaching from the
 * window stops the chain.
 */
package com.ss.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A radar scope: rings, a cross and a beam that sweeps round once started. */
class RadarView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val beamPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private var angle = 0f
    /**
     * Only onDraw reads this flag. Once it is false, no further frame is scheduled after the
     * current one.
     */
    private var sweeping = false

    init {
        setColor(Color.parseColor("#68D3D4"))
    }

    fun setColor(color: Int) {
        linePaint.color = color
        beamPaint.color = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 96)
        invalidate()
    }

    fun start() {
        sweeping = true
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sweeping = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // Half the shorter side, less one pixel so the outer ring stays inside the bounds.
        val radius = minOf(cx, cy) - 1f
        for (ring in 1..3) canvas.drawCircle(cx, cy, radius * ring / 3, linePaint)
        canvas.drawLine(cx - radius, cy, cx + radius, cy, linePaint)
        canvas.drawLine(cx, cy - radius, cx, cy + radius, linePaint)
        // The wedge spans from angle-30 to angle, so it trails the leading edge. Angles run
        // clockwise from three o'clock.
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, angle - 30f, 30f, true, beamPaint)

        if (sweeping) {
            // At 3 degrees per frame and about 16 ms between frames, one full turn takes 120
            // frames, roughly two seconds.
            angle = (angle + 3f) % 360f
            postInvalidateDelayed(16)
        }
    }
}
