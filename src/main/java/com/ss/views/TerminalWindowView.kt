/*
 * Draws a rounded-rectangle outline that grows from a thin bar centered in the view until it fills
 * the view, or shrinks back toward the center, moving one step per frame. Each onDraw moves the
 * bounds and calls invalidate, which schedules the next onDraw, so the animation drives itself
 * until a limit is hit. A start made before the first layout is stored in pendingStart and
 * replayed from onLayout. When a run ends, the stored callback is invoked and then swapped for a
 * no-op.
 */
package com.ss.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.ss.arison.SoundRes
import com.ss.berris.impl.AppConfig

class TerminalWindowView(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    private var viewCreated = false
    /**
     * Deferred start; a later start before layout overwrites it, so only the last one runs, once,
     * at the first onLayout.
     */
    private var pendingStart: () -> Unit = InitialCallback
    private var animating = false
    private var reversing = false
    /**
     * Set after either run ends; once true, every further layout snaps the bounds to the full
     * view.
     */
    private var finished = false
    private var loggingEnabled = true
    private val paint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }
    private val bounds = RectF()
    private var callback: () -> Unit = EmptyCallback
    private var stepWidth = 0f
    private var stepHeight = 0f
    private var cornerRadius = 0f
    /**
     * The starting bar is 60% of the view width and 5% of its height.
     */
    private var heightRatio = 0.05f
    private var widthRatio = 0.6f
    private var durationMs = 1000L

    private fun expandHeight() {
        bounds.set(bounds.left, bounds.top - stepHeight, bounds.right, bounds.bottom + stepHeight)
        invalidate()
    }

    private fun expandWidth() {
        bounds.set(bounds.left - stepWidth, bounds.top, bounds.right + stepWidth, bounds.bottom)
        invalidate()
    }

    private fun log(s: String) {
        if (loggingEnabled)
            Log.d("TerminalConsoleView@${hashCode()}", s)
    }

    private fun shrinkHeight() {
        bounds.set(bounds.left, bounds.top + stepHeight, bounds.right, bounds.bottom - stepHeight)
        invalidate()
    }

    private fun shrinkWidth() {
        bounds.set(bounds.left + stepWidth, bounds.top, bounds.right - stepWidth, bounds.bottom)
        invalidate()
    }

    private fun startAnimation(animate: Boolean) {
        // With a 1000x2000 view and 1000 ms: w=600, h=100, l=200, t=950 and 25 frames, so
        // stepWidth=8 and stepHeight=38.
        val w = width * widthRatio
        val h = height * heightRatio

        val l = (width - w) / 2f
        val r = width - l
        val t = (height - h) / 2f
        val b = height - t

        // Step size per frame, taking one frame as 40 ms of the duration
        stepHeight = t / (durationMs / 40L)
        stepWidth = l / (durationMs / 40L)
        bounds.set(l, t, r, b)
        invalidate()

        if (animate) {
            val soundPool = if (Build.VERSION.SDK_INT >= 21)
                SoundPool.Builder().setMaxStreams(4).setAudioAttributes(
                        AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .build()
                ).build()
            else
                SoundPool(5, AudioManager.STREAM_MUSIC, 1)

            soundPool.load(context, SoundRes.expand, 1)
            // Playback waits for the asynchronous load to finish; with animate false no sound is
            // set up at all.
            soundPool.setOnLoadCompleteListener { _, sampleId, _ -> soundPool.play(sampleId, 1.0f, 1f, 1, 0, 1f) }
        }
    }

    fun reverse(callback: () -> Unit) {
        log("reverse: $reversing, $animating")
        // A second reverse while one is running is ignored; the steps grow by half, so 8 becomes
        // 12 and the shrink runs faster.
        if (reversing) return
        animating = true
        reversing = true
        this.callback = callback
        stepHeight *= 1.5f
        stepWidth *= 1.5f
        invalidate()
        log("reverse animation??? $animating")
    }

    fun start(animate: Boolean, callback: () -> Unit = StartDefaultCallback) {
        if (viewCreated) {
            log("start and view is created: $animating")
            if (!animating) {
                animating = true
                this.callback = callback
                log("start animation??? $animating")
                // In verbose mode the sound is suppressed, though the outline still animates.
                startAnimation(animate && !AppConfig.isVerbose())
            }
        } else {
            log("start but view not created: $animating")
            pendingStart = { start(animate, callback) }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas != null)
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)

        log("onDraw: $animating, $bounds")
        // Width grows first until left is at or below 1 pixel, then height; with stepWidth 8 from
        // left 200 that takes 25 steps.
        if (animating && !reversing) {
            if (bounds.left > 1f) {
                expandWidth()
                log("expanding width...")
            } else if (bounds.top > 1f) {
                expandHeight()
                log("expanding height...")
            } else {
                animating = false
                finished = true
                callback.invoke()
                // Swapping in a no-op stops a later draw from firing the caller's callback twice.
                callback = ExpandDoneCallback
                log("finished")
            }
        } else if (reversing) {
            // Shrinks width until left reaches the view's midpoint, then height; width / 2 is
            // integer division.
            if (bounds.left < width / 2) {
                shrinkWidth()
                log("shrinking width...")
            } else if (bounds.top < height / 2) {
                shrinkHeight()
                log("shrinking height...")
            } else {
                animating = false
                reversing = false
                finished = true
                callback.invoke()
                callback = ShrinkDoneCallback
                log("finished")
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The first layout marks the view ready and replays any deferred start; pendingStart
        // defaults to a no-op.
        if (!viewCreated) {
            viewCreated = true
            pendingStart()
        } else if (finished) {
            bounds.left = 0f
            bounds.top = 0f
            bounds.right = width.toFloat()
            bounds.bottom = height.toFloat()
        }
    }

    /**
     * Changes only the stroke color; the redraw also advances any running animation by one step.
     */
    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    private object ExpandDoneCallback : () -> Unit {
        override fun invoke() {
        }
    }

    private object StartDefaultCallback : () -> Unit {
        override fun invoke() {
        }
    }

    private object EmptyCallback : () -> Unit {
        override fun invoke() {

        }
    }

    private object InitialCallback : () -> Unit {
        override fun invoke() {

        }
    }

    private object ShrinkDoneCallback : () -> Unit {
        override fun invoke() {

        }
    }
}
