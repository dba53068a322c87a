/*
 * Animates falling columns of characters. Each column keeps its head row in drops; onDraw paints
 * the head and seven fading cells above it. While running, it then moves each head down one row
 * and schedules the next frame 80 ms later. start() begins the loop and detaching ends it, so a
 * reattached view stays frozen until start() is called again.
 */
package com.ss.arison.plugins.imp

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.util.Random

/** "Matrix rain": columns of random characters falling down the view once started. */
class MatrixEffect(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    private val random = Random()
    private val textSize = 10 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = this@MatrixEffect.textSize
        color = Color.GREEN
    }
    private var drops = IntArray(0)
    private var running = false

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun start() {
        running = true
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        running = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val columns = (width / textSize).toInt()
        // Columns are rebuilt whenever a width change alters their count. Each head starts at a
        // random negative row, so columns enter at different times.
        if (drops.size != columns) drops = IntArray(columns) { -random.nextInt(1 + (height / textSize).toInt()) }
        val rows = (height / textSize).toInt()
        for (column in drops.indices) {
            // the head of each drop is bright, its tail fades out
            for (tail in 0 until 8) {
                val row = drops[column] - tail
                if (row < 0 || row > rows) continue
                // Alpha falls by 30 per cell, from 255 at the head to 45 at the seventh cell above
                // it.
                paint.alpha = 255 - tail * 30
                val char = (0x30A0 + random.nextInt(96)).toChar().toString()
                canvas.drawText(char, column * textSize, (row + 1) * textSize, paint)
            }
            // A drop restarts above the top once its last cell passes the bottom. With 10 rows, a
            // head at 19 resets and one at 18 moves to 19.
            if (running) drops[column] = if (drops[column] - 8 > rows) -random.nextInt(rows + 1) else drops[column] + 1
        }
        // Restores full alpha, which the tail loop left lowered.
        paint.alpha = 255
        if (running) postInvalidateDelayed(80)
    }
}
