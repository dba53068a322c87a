/*
 * Builds a widget showing a globe, an animated column chart and a fixed block of code text.
 * getView inflates the layout, binds the views to lateinit fields and creates the ChartAnimator.
 * It therefore has to run before setTextColor, enter, onResume or onPause, which all touch those
 * fields. enter loads the globe and starts the chart, and the pause and resume callbacks forward
 * to the animator.
 */
package com.ss.arison.console

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.chart.ChartAnimator
import com.ss.arison.views.BoundaryView
import com.ss.globe.view.GlobeView
import com.ss.views.ProgressLineView
import lecho.lib.hellocharts.view.ColumnChartView

class GlobeWidget : ArisWidget() {

    private lateinit var animator : ChartAnimator

    lateinit var globeView : GlobeView
    private lateinit var columnChart : ColumnChartView
    private lateinit var columnBackground : View
    private lateinit var boundary : BoundaryView
    private lateinit var progressLine : ProgressLineView

    override fun setTextColor(color: Int) {
        globeView.setThemeColor(color)

        // Alpha 136 of 255 (about 53%) goes to the boundary and 51 (20%) to the column background,
        // so 0xFF00FF00 becomes 0x8800FF00 and 0x3300FF00, while the globe and progress line keep
        // the full colour.
        val onColor = ColorUtils.setAlphaComponent(color, 136)
        val backColor = ColorUtils.setAlphaComponent(color, 51)
        columnBackground.setBackgroundColor(backColor)
        boundary.setBoundaryColor(onColor)
        progressLine.setColor(color)
    }

    override fun enter(then: () -> Unit, shouldClear: Boolean) {
        globeView.loadGlobe()
        animator.start()
        // then is called at once, without waiting for the globe or chart animation.
        then()
    }

    override fun getView(container: ViewGroup): View {
        val layout =
            LayoutInflater.from(context).inflate(
                    LayoutRes.widget_console_globe,
                    container, false)


        globeView = layout.findViewById(ViewIds.globeView)

        columnChart = layout.findViewById(ViewIds.column1)
        columnBackground = layout.findViewById(ViewIds.column1_background)
        boundary = layout.findViewById(ViewIds.column1_boundary)
        progressLine = layout.findViewById(ViewIds.column1_progress)

        val codeView = layout.findViewById<TextView>(ViewIds.codeView)
        codeView.text = "structgroup_infoinit_groups\n};\n" +
                "structgroup_info * groups_alloc{\n" +
                "  structgroup_info * group_info;\n" +
                "  intnblocks;\n" +
                "  inti;\n" +
                "  nblocks =  NGROUPS_PER_BLOCK;\n" +
                "  nblocks = nblocks ? : 1;\n" +
                "  group_info = kmalloc(gid_, GFP_USER);\n" +
                "  if (!group_info)\n    return NULL;"

        // A new animator is created on every getView call, replacing the previous one.
        animator = ChartAnimator(context, columnChart)

        return layout
    }

    override fun onResume() {
        super.onResume()
        animator.resume()
    }

    override fun onPause() {
        super.onPause()
        animator.pause()
    }
}
