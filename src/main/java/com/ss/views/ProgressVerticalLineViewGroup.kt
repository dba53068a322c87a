/*
 * Draws a row of thin vertical bars across the full width, each filling from the bottom and
 * stepping one unit per frame toward its own target. Per-bar state lives in two maps keyed by bar
 * index. onDraw both paints and advances every bar, then invalidates unconditionally, so the view
 * redraws continuously while it is shown.
 */
package com.ss.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ss.common.Logger
import com.ss.common.util.RandomUtils

class ProgressVerticalLineViewGroup(context: Context, attributeSet: AttributeSet?):
  View(context, attributeSet) {
  private val trackPaint: Paint
  private val barPaint: Paint
  private var barWidth = 3f
  private val targetValues = HashMap<Int, Int>()
  private val currentValues = HashMap<Int, Int>()

  init {
    trackPaint = Paint()
    trackPaint.style = Paint.Style.FILL
    trackPaint.color = Color.parseColor("#66FF0000")

    barPaint = Paint()
    barPaint.color = Color.parseColor("#FF0000")
    barPaint.style = Paint.Style.FILL
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    Logger.d("AllPluginPass", "VerticalLineView onDraw")

    var drawingOffset = 0f
    var index = 0
    // Bars are added until the offset reaches the width, so the number of bars depends on the
    // view's width.
    while(drawingOffset < width) {
      val progress = (currentValues[index] ?: 0) / 100f

      canvas.drawRect(
          drawingOffset,
          0f,
          drawingOffset + barWidth,
          height.toFloat(),
          trackPaint
      )

      canvas.drawRect(
          drawingOffset,
          height - progress * height,
          drawingOffset + barWidth,
          height.toFloat(),
          barPaint
      )

      val current = currentValues[index] ?: 0
      // A bar seen for the first time gets a target from RandomUtils.randomInt(60, 40). Storing it
      // keeps that target fixed until the bar reaches it.
      val target = targetValues[index] ?: RandomUtils.randomInt(60, 40)

      targetValues[index] = target

      if (current == target) {
        // On reaching its target, the bar drops back to zero and gets a new random target.
        currentValues[index] = 0
        targetValues[index] = RandomUtils.randomInt(100, 0)
      } else {
        val new = current + if (target > current) 1 else -1

        currentValues[index] = new
      }

      // Each bar takes barWidth plus a gap of half that: with barWidth 3, bars start at x = 0,
      // 4.5, 9 and so on.
      drawingOffset += barWidth + barWidth / 2

      index++
    }

    invalidate()
  }

  fun setColor(color: Int) {
    barPaint.color = color
    trackPaint.color = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 136)

    invalidate()
  }
}
