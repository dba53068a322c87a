/*
 * Shows a spinning-dial widget whose name, HTML title and location come from the constructor and
 * whose line chart is driven by a ChartController. getView builds the view and chart controller
 * and calls start() only once. enter spins the date arc, and onBatteryPercentChanged animates the
 * battery line. The pause, resume and destroy callbacks reach the chart controller after the base
 * class handles them.
 */
package com.ss.arison.widget

import android.graphics.PorterDuff
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.plugins.imp.BatteryView
import com.ss.arison.chart.ChartController
import com.ss.views.ProgressLineView
import lecho.lib.hellocharts.view.LineChartView

/**
 * titleText is parsed with Html.fromHtml, so font tags in it color parts of the title.
 */
class SpinWidget(nameText: String = "Jarvis", titleText: String = "<font color='#FF9800'>Jarvis</font> [HOST] <font color='#1cdcff'>ONLINE</font>", locationText: String = "Unknown") :
    BaseWidget() {
    private var rootView : View? = null
    private val name = nameText
    private val title = titleText

    private val location = locationText

    private var batteryProgress : ProgressLineView? = null
    private var chartController: ChartController? = null

    /**
     * Spins the date arc a full turn around its own center every 8 s, forever. then runs at once
     * rather than after the animation, and the spin is skipped if getView has not run.
     */
    override fun enter(then: () -> Unit, z: Boolean) {

        val rotate = RotateAnimation(0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.setDuration(8000)
        rotate.setInterpolator(LinearInterpolator())
        rotate.setRepeatCount(Animation.INFINITE)
        rotate.setRepeatMode(Animation.RESTART)

        rootView?.findViewById<View>(ViewIds.date_arc)?.startAnimation(rotate)
        then()
    }

    override fun getView(parent: ViewGroup, pri: PRI?): View {
        // Later calls return the same view without setting texts, creating a chart controller or
        // calling start() again.
        if(rootView == null) {
            rootView = LayoutInflater.from(context).inflate(LayoutRes.layout_widget_spin, parent, false)

            rootView!!.findViewById<TextView>(ViewIds.spin_name_tv).text = name
            rootView!!.findViewById<TextView>(ViewIds.textView_title).text = Html.fromHtml(title)
            rootView!!.findViewById<TextView>(ViewIds.textView_location).text = location

            batteryProgress = rootView!!.findViewById(ViewIds.battery_progressView)

            chartController = ChartController(context, rootView!!.findViewById<LineChartView>(ViewIds.lineChartView))
            chartController?.setup()

            start()
        }
        return rootView!!
    }

    override fun onBatteryPercentChanged(level: Int) {
        batteryProgress?.animateTo(level)
    }

    /**
     * Every lookup here is null-safe, so calling this before getView changes nothing.
     */
    override fun setTextColor(color: Int) {
        rootView?.findViewById<TextView>(ViewIds.textView_location)?.setTextColor(color)
        rootView?.findViewById<TextView>(ViewIds.spin_name_tv)?.setTextColor(color)

        // MULTIPLY multiplies the background pixels by the color, so light areas take on the color
        // and dark areas stay dark.
        rootView?.findViewById<View>(ViewIds.date_background)?.background?.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<View>(ViewIds.grid_background)?.background?.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(ViewIds.date_arc)?.setColorFilter(color)
        rootView?.findViewById<TextView>(ViewIds.power)?.setTextColor(color)

        batteryProgress?.setColor(color)
        rootView?.findViewById<BatteryView>(ViewIds.batteryView)?.setColor(color)

        chartController?.color = color
    }

    override fun onDestroy() {
        super.onDestroy()
        chartController?.destroy()
    }

    override fun onPause() {
        super.onPause()
        chartController?.pause()
    }

    override fun onResume() {
        super.onResume()
        chartController?.resume()
    }
}
