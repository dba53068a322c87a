/*
 * Draws a one-pixel line through the middle of the view that grows outward from a small central
 * gap toward the edges, horizontally or vertically according to the tOrientation attribute. start
 * stores the callback and sets the starting edges; before the first layout, the call is deferred
 * to onLayout. Each onDraw draws the line between its current edges. While growing, it moves both
 * edges out by step and invalidates. Near the border it calls onFinished and replaces it with a
 * no-op. The vertical branch does not check running: it grows whenever topEdge is above 1.
 */
package com.ss.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View

class TerminalLineView(
  context: Context,
  attributeSet: AttributeSet
) : View(context, attributeSet) {

  private val linePaint = Paint()

  private val bounds = RectF()
  private var orientation = 0

  /**
   * Fraction of the view's length left as the central gap when drawing begins.
   */
  private var gapRatio = 0.1f
  private var durationMs = 1000L
  private var step = 0f
  private var leftEdge = 0f
  private var rightEdge = 0f
  private var topEdge = 0f
  private var bottomEdge = 0f
  private var running = false
  private var completed = false
  private var laidOut = false
  private var debugLogging = true

  private var onFirstLayout: () -> Unit = {}
  private var onFinished: () -> Unit = {}

  init {
    val array = context.theme.obtainStyledAttributes(
        attributeSet, StyleableIds.TerminalLineView, 0, 0
    )
    try {
      orientation = array.getInt(StyleableIds.TerminalLineView_tOrientation, 0)
      linePaint.color = array.getColor(StyleableIds.TerminalLineView_tColor, 0xffffffff.toInt())
    } finally {
      array.recycle()
    }
    linePaint.style = Paint.Style.STROKE
    linePaint.strokeWidth = 1f
  }

  private fun expandHeight() {
    topEdge -= step
    bottomEdge += step

    invalidate()
  }

  private fun expandWidth() {
    leftEdge -= step
    rightEdge += step

    invalidate()
  }

  private fun isHorizontal(): Boolean {
    return orientation == 0
  }

  private fun log(string: String) {
    if (debugLogging) {
      Log.d("TerminalLineView", string)
    }
  }

  private fun initEdges() {
    if (isHorizontal()) {
      val gapWidth = width * gapRatio
      val remainingWidthEachEdge = (width - gapWidth) / 2f
      val rightInit = width - remainingWidthEachEdge

      // durationMs / 40 is integer division: 1000 / 40 = 25 steps. On a view 200 px wide with
      // gapRatio 0.1, the gap is 20 px and each side is 90 px. The edges start at 90 and 110, and
      // step is 3.6 px.
      step = remainingWidthEachEdge / (durationMs / 40)
      leftEdge = remainingWidthEachEdge
      rightEdge = rightInit
    } else {
      val gapHeight = height * gapRatio
      val remainingHeightEachEdge = (height - gapHeight) / 2f
      val topInit = height - remainingHeightEachEdge

      step = remainingHeightEachEdge / (durationMs / 40)
      topEdge = remainingHeightEachEdge
      bottomEdge = topInit
    }

    invalidate()
  }

  /**
   * Calls made while the line is already running are ignored, so the first callback is kept.
   */
  fun start(callback: () -> Unit = {}) {
    if (laidOut) {
      if (!running) {
        running = true
        onFinished = callback

        initEdges()
      }
    } else {
      // Before layout the view's size is not yet known, so the call is stored and replayed from
      // onLayout.
      onFirstLayout = {
        start(callback)
      }
    }
  }

  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)

    if (isHorizontal()) {
      // draw horizontal line
      canvas?.drawLine(
          leftEdge,
          height / 2f,
          rightEdge,
          height / 2f,
          linePaint
      )

      if (running) {
        // Growth stops once the left edge is at or below 1 px. The last step is not clamped, so it
        // may carry the edge below zero.
        if (leftEdge > 1f) {
          expandWidth()
          log("expanding width...")
        } else {
          // End caps are drawn only on the finishing frame. The right cap is shifted in by the
          // stroke width.
          canvas?.drawLine(
              leftEdge,
              0f,
              leftEdge,
              height.toFloat(),
              linePaint
          )

          canvas?.drawLine(
              rightEdge - linePaint.strokeWidth,
              0f,
              rightEdge - linePaint.strokeWidth,
              height.toFloat(),
              linePaint
          )

          running = false
          completed = true

          onFinished()
          onFinished = {}

          log("finished")
        }
      }
    } else {
      // draw vertical line
      canvas?.drawLine(
          0f,
          topEdge,
          0f,
          bottomEdge,
          linePaint
      )

      if (topEdge > 1f) {
        expandHeight()
        log("expanding height...")
      } else {
        running = false

        onFinished()
        onFinished = {}

        log("finished")
      }
    }
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)

    if (!laidOut) {
      // laidOut is set before onFirstLayout runs, so the replayed start takes the laid-out branch
      // instead of deferring again.
      laidOut = true
      onFirstLayout()
    } else {
      if (completed) {
        bounds.left = 0f
        bounds.top = 0f
        bounds.right = width.toFloat()
        bounds.bottom = height.toFloat()
      }
    }
  }

  fun setColor(color: Int) {
    linePaint.color = color

    invalidate()
  }
}
