/*
 * Draws a 20-point filled line of RAM use in percent. Each second every point shifts one slot left
 * and a new reading goes into the last slot. setup seeds every point with the current reading and
 * fixes the viewport; resume works only after setup, and pause stops the repeating update. Setting
 * color updates the line and, once the chart is set up, gives the view new chart data so the
 * colour shows.
 */
package com.ss.arison.chart

import android.app.ActivityManager
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.Viewport
import lecho.lib.hellocharts.view.LineChartView

/** A line chart of the device's memory use (% of RAM), one reading a second, the newest on the right. */
class ChartController(private val context: Context, private val chartView: LineChartView) {

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Points sit at x 0 to 19 and keep those x positions, and only their y values move.
     */
    private val line = Line(List(POINTS) { PointValue(it.toFloat(), 0f) })
        .setCubic(true).setFilled(true).setHasPoints(false).setStrokeWidth(1)
    private var isSetUp = false
    private var running = false

    var color: Int = Color.parseColor("#68D3D4")
        set(value) {
            field = value
            line.color = value
            // New chart data makes the view take the changed colour. Before setup, setup applies
            // the colour itself.
            if (isSetUp) chartView.lineChartData = LineChartData(listOf(line))
        }

    private val update = object : Runnable {
        override fun run() {
            val values = line.values
            // Each point targets its right neighbour's current y, so index 0 takes index 1's value
            // and index 18 takes index 19's.
            for (i in 0 until values.size - 1) values[i].setTarget(i.toFloat(), values[i + 1].y)
            values.last().setTarget(values.size - 1f, memoryUsed())
            // The animation lasts 500 ms, half of the one-second step.
            chartView.startDataAnimation(STEP_MS / 2)
            handler.postDelayed(this, STEP_MS)
        }
    }

    fun setup() {
        val used = memoryUsed()
        // Seeding every point with one reading makes the chart start as a flat line instead of
        // rising from 0.
        line.values.forEach { it.set(it.x, used) }
        line.color = color
        chartView.isInteractive = false
        chartView.lineChartData = LineChartData(listOf(line))
        chartView.isViewportCalculationEnabled = false
        val viewport = Viewport(0f, 100f, POINTS - 1f, 0f)
        chartView.maximumViewport = viewport
        chartView.currentViewport = viewport
        isSetUp = true
    }

    fun start() {
        // start reruns setup, so calling it again resets the line to a flat current reading.
        setup()
        resume()
    }

    fun pause() {
        running = false
        handler.removeCallbacks(update)
    }

    fun resume() {
        // Guards against running before setup and against a second post doubling the rate.
        if (!isSetUp || running) return
        running = true
        handler.post(update)
    }

    fun destroy() {
        pause()
    }

    /** Frees what memory the app can and calls back once the chart has taken two more readings. */
    fun clean(callback: () -> Unit) {
        System.gc()
        // The callback is posted 2000 ms ahead on the main looper and fires after that delay even
        // while the chart is paused.
        handler.postDelayed({ callback() }, STEP_MS * 2)
    }

    private fun memoryUsed(): Float {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        // Computes (totalMem - availMem) * 100 / totalMem: 6 GB total with 1.5 GB available gives
        // 75.0. It returns 0 when the total is not positive.
        return if (info.totalMem > 0) (info.totalMem - info.availMem) * 100f / info.totalMem else 0f
    }

    companion object {
        private const val POINTS = 20
        private const val STEP_MS = 1000L
    }
}
