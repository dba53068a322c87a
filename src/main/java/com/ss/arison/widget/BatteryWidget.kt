/*
 * Shows a profile card with an image, an HTML-coloured title, a location line, a battery progress
 * bar and a live line chart. The layout is inflated once, on the first getView call, and reused
 * afterwards. That same first call starts the chart and calls start(). Battery updates animate the
 * progress bar. Pause, resume and destroy run the base handling first and are then passed on to
 * the chart.
 */
package com.ss.arison.widget

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.DrawableResources
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.chart.ChartController
import com.ss.views.ProgressLineView

import lecho.lib.hellocharts.view.LineChartView

class BatteryWidget(private val imageRes : Int = DrawableResources.profile_dolores,
                    private val titleText : String = "<font color='#FF9800'>DOLORES</font> [HOST] <font color='#1cdcff'>ONLINE</font>",
                    private val locationText : String = "SWEET TOWN AREA 3 SECTION 16") : BaseWidget() {

    /**
     * Built lazily in getView and null until then, so the chart and battery calls below do nothing
     * before the first getView.
     */
    private var view : View? = null
    private var batteryView : ProgressLineView? = null
    private var chart : ChartController? = null

    override fun getView(parent: ViewGroup, input: PRI): View {
        if(view == null) {
            view = LayoutInflater.from(context).inflate(LayoutRes.layout_widget_ww, parent, false)
            view!!.findViewById<ImageView>(ViewIds.profile_image).setImageResource(imageRes)
            // Only the title is parsed as HTML, so its inline font colours stay fixed when
            // setTextColor recolours the location text.
            view!!.findViewById<TextView>(ViewIds.textView_title).text = Html.fromHtml(titleText)
            view!!.findViewById<TextView>(ViewIds.textView_location).text = locationText
            batteryView  = view!!.findViewById(ViewIds.battery_progressView)

            chart = ChartController(context, view!!.findViewById<LineChartView>(ViewIds.lineChartView))
            chart?.start()

            start()
        }

        return view!!
    }

    /**
     * Runs the callback at once and ignores the animation flag.
     */
    override fun enter(then: () -> Unit, animation: Boolean) {
        then()
    }

    override fun setTextColor(color: Int) {
        view?.findViewById<TextView>(ViewIds.textView_location)?.setTextColor(color)
        chart?.color = color
    }

    override fun onBatteryPercentChanged(percent: Int) {
        batteryView?.animateTo(percent)
    }

    override fun onDestroy() {
        super.onDestroy()
        chart?.destroy()
    }

    override fun onPause() {
        super.onPause()
        chart?.pause()
    }

    override fun onResume() {
        super.onResume()
        chart?.resume()
    }
}
