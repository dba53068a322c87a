/*
 * Draws a battery outline whose fill tracks the charge percentage. While attached, it listens for
 * battery-change broadcasts, turns each into a 0–100 level and redraws. onAttachedToWindow and
 * onDetachedFromWindow must stay paired so the receiver is registered once per attachment.
 */
package com.ss.arison.plugins.imp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.BatteryManager
import android.util.AttributeSet
import android.view.View

/** A battery outline filled to the device's battery level, kept up to date while shown. */
class BatteryView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    private val outlinePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 2f }
    private val levelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var level = 0

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            // The percentage comes from level and scale: level 45 of scale 50 gives 90. A scale of
            // zero or less falls back to 100.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / if (scale > 0) scale else 100
            invalidate()
        }
    }

    init {
        setColor(Color.WHITE)
    }

    fun setColor(color: Int) {
        outlinePaint.color = color
        levelPaint.color = color
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The battery intent is sticky, so registering returns the last one. It is fed straight to
        // the receiver so a level is drawn at once.
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let { receiver.onReceive(context, it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        context.unregisterReceiver(receiver)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tip = width / 12f
        val body = width - tip - 2f
        canvas.drawRect(1f, 1f, body, height - 1f, outlinePaint)
        canvas.drawRect(body, height / 3f, width - 1f, height * 2 / 3f, levelPaint)
        // The fill runs from x=4 to 4+(body-7)*level/100. For example, width 120 gives tip 10 and
        // body 108, so at 50% the fill ends at 54.5.
        canvas.drawRect(4f, 4f, 4f + (body - 7f) * level / 100f, height - 4f, levelPaint)
    }
}
