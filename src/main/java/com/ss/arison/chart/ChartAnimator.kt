/*
 * Drives a non-interactive column chart whose 12 columns each animate to a new random height from
 * 0 to 99 every second. The constructor installs the data and pins the viewport. start marks the
 * chart as startable and resume schedules the repeating step, which pause removes.
 */
package com.ss.arison.chart

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import lecho.lib.hellocharts.model.Column
import lecho.lib.hellocharts.model.ColumnChartData
import lecho.lib.hellocharts.model.SubcolumnValue
import lecho.lib.hellocharts.model.Viewport
import java.util.Random

/** Keeps the columns of a HUD column chart rising and falling to random heights (0..100) once started. */
class ChartAnimator(context: Context, private val chartView: lecho.lib.hellocharts.view.ColumnChartView) {

    private val handler = Handler(Looper.getMainLooper())
    private val random = Random()
    private val columnColor = Color.argb(204, 255, 255, 255)
    /**
     * Starting heights are random too, so bars show before the first step runs.
     */
    private val data = ColumnChartData(List(COLUMNS) {
        Column(listOf(SubcolumnValue(random.nextInt(100).toFloat(), columnColor)))
    })
    private var started = false
    private var running = false

    private val next = object : Runnable {
        override fun run() {
            data.columns.forEach { column -> column.values.forEach { it.setTarget(random.nextInt(100).toFloat()) } }
            // Each animation lasts 800 ms of the 1000 ms step, so it finishes before the next
            // targets are set.
            chartView.startDataAnimation(STEP_MS * 4 / 5)
            handler.postDelayed(this, STEP_MS)
        }
    }

    init {
        chartView.isInteractive = false
        chartView.columnChartData = data
        // Viewport calculation is off, so the fixed 0 to 100 range below is kept instead of being
        // fitted to the current heights.
        chartView.isViewportCalculationEnabled = false
        // Left -0.5 and right 11.5 centre columns 0 to 11 with half a unit of margin on each side.
        val viewport = Viewport(-0.5f, 100f, COLUMNS - 0.5f, 0f)
        chartView.maximumViewport = viewport
        chartView.currentViewport = viewport
    }

    fun start() {
        started = true
        resume()
    }

    fun pause() {
        running = false
        handler.removeCallbacks(next)
    }

    fun resume() {
        // started keeps resume from running before start, and running stops a second post that
        // would double the step rate.
        if (!started || running) return
        running = true
        handler.post(next)
    }

    companion object {
        private const val COLUMNS = 12
        private const val STEP_MS = 1000L
    }
}
