/*
 * Builds a heads-up display widget: a caller-chosen background image, five bottom labels, a column
 * chart, code text and two images that spin in opposite directions. getView inflates the layout,
 * binds every lateinit view field and creates the ChartAnimator, so it must run before
 * setTextColor, enter, onResume and onPause. enter starts the chart at once and the spinning four
 * seconds later. The pause and resume callbacks forward only to the chart animator.
 */
package com.ss.arison.console

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.chart.ChartAnimator
import com.ss.arison.views.BoundaryView
import com.ss.views.ProgressLineView
import lecho.lib.hellocharts.view.ColumnChartView

class HudWidget(private  val backgroundResId : Int) : ArisWidget() {

    private lateinit var animator : ChartAnimator

    private lateinit var bottomText1 : TextView
    private lateinit var bottomText2 : TextView
    private lateinit var bottomText3 : TextView
    private lateinit var bottomText4 : TextView
    private lateinit var bottomText5 : TextView

    private lateinit var rotatingImage1 : ImageView
    private lateinit var rotatingImage2 : ImageView

    private lateinit var columnChart : ColumnChartView
    private lateinit var columnBackground : View
    private lateinit var boundary : BoundaryView
    private lateinit var progressLine : ProgressLineView

    private lateinit var codeText : TextView



    override fun setTextColor(color: Int) {

        // Alpha 136 of 255 (about 53%) goes to the boundary and code text and 51 (20%) to the
        // backgrounds, so 0xFF00FF00 gives 0x8800FF00 and 0x3300FF00; the progress line and tinted
        // images keep the full colour.
        val onColor = ColorUtils.setAlphaComponent(color, 136)
        val backColor = ColorUtils.setAlphaComponent(color, 51)
        columnBackground.setBackgroundColor(backColor)
        boundary.setBoundaryColor(onColor)
        progressLine.setColor(color)
        bottomText1.setBackgroundColor(backColor)
        bottomText2.setBackgroundColor(backColor)
        bottomText3.setBackgroundColor(backColor)
        bottomText4.setBackgroundColor(backColor)
        bottomText5.setBackgroundColor(backColor)
        codeText.setTextColor(onColor)

        rotatingImage1.setColorFilter(color)
        rotatingImage2.setColorFilter(color)
    }

    override fun enter(then: () -> Unit, shouldClear: Boolean) {
        animator.start()
        // The no-argument Handler binds to the calling thread's Looper, so enter must run on a
        // Looper thread such as the main thread; each call to enter posts another delayed start.
        Handler().postDelayed({
            startRotation()
        }, 4000)
        // then runs immediately, not after the four-second delay.
        then()
    }

    private fun startRotation() {
        // Counterclockwise full turn about the image's centre every 6000 ms; with the linear
        // interpolator that is a steady 60 degrees per second, restarting forever.
        val rotation = RotateAnimation(
            0f,
            -360f,
            Animation.RELATIVE_TO_SELF, 0.5f, // pivotX
            Animation.RELATIVE_TO_SELF, 0.5f  // pivotY
        )
        rotation.duration = 6000 // milliseconds
        rotation.interpolator = LinearInterpolator()
        rotation.repeatCount = Animation.INFINITE
        rotation.repeatMode = Animation.RESTART
        rotatingImage1.startAnimation(rotation)


        // Clockwise and slower than the first image: 360 degrees over 7500 ms is 48 degrees per
        // second.
        val rotation2 = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF, 0.5f, // pivotX
            Animation.RELATIVE_TO_SELF, 0.5f  // pivotY
        )
        rotation2.duration = 7500 // milliseconds
        rotation2.interpolator = LinearInterpolator()
        rotation2.repeatCount = Animation.INFINITE
        rotation2.repeatMode = Animation.RESTART
        rotatingImage2.startAnimation(rotation2)
    }
    override fun getView(container: ViewGroup): View {
        val layout =
            LayoutInflater.from(context).inflate(
                    LayoutRes.widget_console_hud,
                    container, false)


        val bg = layout.findViewById<ImageView>(ViewIds.globe_background)
        // The constructor's resource id fills the background image, so one layout can carry
        // different backdrops.
        bg.setImageResource(backgroundResId)

        bottomText1 = layout.findViewById(ViewIds.bottom_text1)
        bottomText2 = layout.findViewById(ViewIds.bottom_text2)
        bottomText3 = layout.findViewById(ViewIds.bottom_text3)
        bottomText4 = layout.findViewById(ViewIds.bottom_text4)
        bottomText5 = layout.findViewById(ViewIds.bottom_text5)

        rotatingImage1 = layout.findViewById(ViewIds.p41_c1)
        rotatingImage2 = layout.findViewById(ViewIds.p41_c2)

        columnChart = layout.findViewById(ViewIds.column1)
        columnBackground = layout.findViewById(ViewIds.column1_background)
        boundary = layout.findViewById(ViewIds.column1_boundary)
        progressLine = layout.findViewById(ViewIds.column1_progress)

        codeText = layout.findViewById(ViewIds.codeView)
        // Fixed text set once here; nothing in this class updates it.
        codeText.text = "structgroup_infoinit_groups\n};\n" +
                "structgroup_info * groups_alloc{\n" +
                "  structgroup_info * group_info;\n" +
                "  intnblocks;\n" +
                "  inti;\n" +
                "  nblocks =  NGROUPS_PER_BLOCK;\n" +
                "  nblocks = nblocks ? : 1;\n" +
                "  group_info = kmalloc(gid_, GFP_USER);\n" +
                "  if (!group_info)\n    return NULL;"

        // A new animator is created on each getView call.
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
