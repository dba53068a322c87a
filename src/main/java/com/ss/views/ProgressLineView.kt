/*
 * Draws a horizontal bar over a lighter track and animates its filled width toward a target
 * percentage. Each onDraw moves currentProgress one step toward targetProgress, passes the new
 * value to onProgress and requests another frame. When the two values match, the stored completion
 * callback runs once and is then cleared.
 */
package com.ss.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class ProgressLineView(
    context: Context,
    attributeSet: AttributeSet?
) : View(context, attributeSet) {
  private val trackPaint: Paint
  private val barPaint: Paint
  private var currentProgress = 0
  private var targetProgress = 0
  private var onComplete: () -> Unit = { }
  private var onProgress: (Int) -> Unit = {}

  init {
    trackPaint = Paint()
    trackPaint.style = Paint.Style.FILL

    currentProgress = targetProgress
    barPaint = Paint()
    barPaint.style = Paint.Style.FILL

    val array = context.theme.obtainStyledAttributes(attributeSet, StyleableIds.ProgressLineView, 0, 0)
    try {
      val color = array.getColor(StyleableIds.ProgressLineView_bColor, Color.parseColor("#68D3D4"))
      barPaint.color = color
      // Alpha 136 out of 255 gives the track a translucent shade of the bar colour.
      trackPaint.color = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 136)
    } finally {
      array.recycle()
    }
  }

  fun animateTo(target: Int, callback: () -> Unit = {}) {
    targetProgress = target
    onComplete = callback

    invalidate()
  }

  fun animateProgress(target: Int) = animateTo(target)

  fun animateToWithListener(
      target: Int,
      listener: (Int) -> Unit,
      callback: () -> Unit
  ) {
    targetProgress = target
    onProgress = listener
    onComplete = callback

    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)

    // Progress is a percentage of the width, so 50 fills half the view. Values are not clamped to
    // 0..100.
    val progress = currentProgress / 100f

    canvas.drawRect(
        1f,
        1f,
        width.toFloat(),
        height.toFloat(),
        trackPaint
    )

    canvas.drawRect(
        1f,
        1f,
        width * progress,
        height.toFloat(),
        barPaint
    )

    // Going from 40 to 43 takes three more frames, and each frame draws the value from before its
    // step.
    if (currentProgress != targetProgress) {
      currentProgress += if (targetProgress > currentProgress) +1 else -1

      onProgress(currentProgress)

      invalidate()
    } else {
      // The callback is cleared before it runs, so later redraws do not repeat it, and a new
      // animation started inside the callback keeps its own callback.
      val done = onComplete
      onComplete = { }
      done()
    }
  }

  fun setColor(color: Int) {
    barPaint.color = color
    trackPaint.color = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 136)

    invalidate()
  }

  /**
   * Both values are set equal, so the bar jumps straight to this value and the next draw goes
   * directly to the completion branch.
   */
  fun setUpProgress(progress: Int) {
    currentProgress = progress
    targetProgress = progress

    invalidate()
  }
}
