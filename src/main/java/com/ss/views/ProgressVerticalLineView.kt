/*
 * Draws a vertical bar that fills from the bottom on a 0–100 scale and steps one unit per frame
 * toward a target. It uses fixed red colors until setColor is called. slideIn can first slide the
 * view up from one height below into y = 0. When that slide ends, or at once when not animated,
 * slideIn picks a target from RandomUtils.randomInt(100, 0). Each time that target is reached,
 * onDraw's completion callback runs slideIn again and picks another, so the bar keeps moving for
 * as long as the view draws.
 */
package com.ss.views

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ss.common.Logger
import com.ss.common.util.RandomUtils

class ProgressVerticalLineView(context: Context, attributeSet: AttributeSet?) :
  View(context, attributeSet) {
  private val trackPaint: Paint
  private val barPaint: Paint
  private var currentProgress = 0
  private var targetProgress = 0
  private var onComplete: () -> Unit = { }

  init {
    trackPaint = Paint()
    trackPaint.style = Paint.Style.FILL
    trackPaint.color = Color.parseColor("#66FF0000")

    currentProgress = targetProgress
    barPaint = Paint()
    barPaint.color = Color.parseColor("#FF0000")
    barPaint.style = Paint.Style.FILL
  }

  fun animateTo(target: Int, callback: () -> Unit) {
    targetProgress = target
    onComplete = callback

    invalidate()
  }

  fun slideIn(startDelay: Int = 0, animated: Boolean = false) {
    if (animated) {
      // Offsets the view by its own height inside its parent, so animating y to 0 moves it up by
      // exactly that height.
      y = height.toFloat()

      animate()
        .y(0f)
        .setDuration(800L)
        .setStartDelay(startDelay.toLong())
        .setListener(object : Animator.AnimatorListener {
          override fun onAnimationRepeat(animation: Animator) {

          }

          override fun onAnimationEnd(animation: Animator) {
            slideIn(0, false)
          }

          override fun onAnimationCancel(animation: Animator) {

          }

          override fun onAnimationStart(animation: Animator) {

          }
        })
        .start()
    } else {
      // onDraw invokes this callback on any draw where current equals target. The callback sets a
      // new target and invalidates, which restarts the stepping.
      animateTo(RandomUtils.randomInt(100, 0)) {
        slideIn(0, false)
      }
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    Logger.d("AllPluginPass", "VerticalLineView onDraw")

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
        height - progress * height,
        width.toFloat(),
        height.toFloat(),
        barPaint
    )

    if (currentProgress != targetProgress) {
      currentProgress += if (targetProgress > currentProgress) +1 else -1

      invalidate()
    } else {
      onComplete()
    }
  }

  fun setColor(color: Int) {
    barPaint.color = color
    trackPaint.color = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 136)

    invalidate()
  }
}
