/*
 * Shows a network panel with a line chart, a clock, the Wi-Fi state and the device IP address.
 * getView inflates and wires the layout once and starts the chart, but it re-reads the IP on every
 * call. onWiFiStatusChanged updates the state and the IP again. enter calls start() before running
 * the callback. setTextColor, onDestroy, onResume and onPause dereference chart with !!, so
 * getView must run before any of them.
 */
package com.ss.arison.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.graphics.ColorUtils

import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.chart.ChartController

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import lecho.lib.hellocharts.view.LineChartView

class NetworkStatusWidget : BaseWidget() {

    private var layout : View ?= null
    private var chartView : LineChartView? = null
    private var timeView : TextView? = null
    private var chart : ChartController? = null

    /**
     * 24-hour clock with seconds, for example 14:05:09; refreshTime formats the current moment
     * with it.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    override fun getView(parent: ViewGroup, name: String): View {
        if(layout == null) {
            layout = LayoutInflater.from(context).inflate(LayoutRes.layout_widget_camo, parent, false)
            chartView = layout!!.findViewById(ViewIds.lineChartView)
            chart = ChartController(context, chartView!!)

            timeView = layout!!.findViewById(ViewIds.timeTv)

            chart?.start()
        }

        // Runs on every getView, so the shown address is refreshed each time the view is
        // requested, not only when it is created.
        layout?.findViewById<TextView>(ViewIds.ipValTv)?.text = NetworkInfo.getIpAddress(true)

        return layout!!
    }

    override fun enter(then: () -> Unit, animation: Boolean) {
        start()
        then()
    }

    override fun setTextColor(color: Int) {
        // 153 of 255 is about 60% opacity, so 0xFF1CDCFF becomes 0x991CDCFF. Labels and values
        // alternate between full and soft colour, except the network row, where the label is full
        // and the value soft.
        val softColor = ColorUtils.setAlphaComponent(color, 153)
        timeView?.setTextColor(color)

        chart!!.color = color
        layout?.findViewById<View>(ViewIds.line1)?.setBackgroundColor(softColor)
        layout?.findViewById<View>(ViewIds.line2)?.setBackgroundColor(softColor)

        layout?.findViewById<TextView>(ViewIds.networkLbTv)?.setTextColor(color)
        layout?.findViewById<TextView>(ViewIds.networkValTv)?.setTextColor(softColor)

        layout?.findViewById<TextView>(ViewIds.stateLbTv)?.setTextColor(softColor)
        layout?.findViewById<TextView>(ViewIds.stateValTv)?.setTextColor(color)

        layout?.findViewById<TextView>(ViewIds.ipLbTv)?.setTextColor(softColor)
        layout?.findViewById<TextView>(ViewIds.ipValTv)?.setTextColor(color)

        layout?.findViewById<TextView>(ViewIds.pingLbTv)?.setTextColor(softColor)
        layout?.findViewById<TextView>(ViewIds.pingValTv)?.setTextColor(color)
    }

    override fun onDestroy() {
        super.onDestroy()
        chart!!.destroy()
    }

    override fun onResume() {
        super.onResume()
        chart!!.resume()
    }

    override fun onPause() {
        super.onPause()
        chart!!.pause()
    }

    override fun onWiFiStatusChanged(status: Int) {
        // Any status other than the two known constants shows NA.
        layout?.findViewById<TextView>(ViewIds.stateValTv)?.text = if(status == WIFI_STATE_OFFLINE) "OFFLINE" else if(status == WIFI_STATE_ONLINE) "ONLINE" else "NA"
        layout?.findViewById<TextView>(ViewIds.ipValTv)?.text = NetworkInfo.getIpAddress(true)
    }

    override fun refreshTime() {
        timeView?.text = timeFormat.format(Date())
    }
}
