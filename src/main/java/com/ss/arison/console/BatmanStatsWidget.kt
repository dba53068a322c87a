/*
 * Builds a stats dashboard card from one inflated layout, tinting it with a single colour and
 * driving its charts, radar, spinning dials and progress bars. getView must run first: it inflates
 * and caches the root, wires three ChartAnimator columns and stores the two agent progress bars
 * that the other methods read. setTextColor derives translucent shades from the one colour, and
 * enter starts the spins, the radar and the charts. onPause and onResume pause or resume the
 * charts, and onResume also restarts the random agent-bar loops, which end on their own once the
 * widget is paused.
 */
package com.ss.arison.console

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.ss.aris.open.widget.AbsArisWidget
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.views.BoundaryView
import com.ss.arison.chart.ChartAnimator
import com.ss.common.util.RandomUtils
import com.ss.views.GridLineView
import com.ss.views.ProgressLineView
import com.ss.views.RadarView

/**
 * The two resource ids are set into the background and profile image views on first inflation
 * only, so they cannot be changed later.
 */
class BatmanStatsWidget(private val backgroundResId: Int, private val profileResId: Int) : AbsArisWidget() {

    /**
     * Null until the first getView call; every later call reuses this same view, so the setup
     * there runs once per widget instance.
     */
    private var rootView: View? = null
    private var column1Chart: ChartAnimator? = null
    private var column2Chart: ChartAnimator? = null
    private var column3Chart: ChartAnimator? = null

    /**
     * Assigned only inside getView, so if onResume reaches startProgressLoop before any getView
     * call, it throws UninitializedPropertyAccessException.
     */
    private lateinit var agentProgress1: ProgressLineView
    private lateinit var agentProgress2: ProgressLineView

    override fun getView(container: ViewGroup?): View {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(
                LayoutRes.widget_console_batman2, container, false
            )

            rootView!!.findViewById<ImageView>(ViewIds.u_widget_background)
                .setImageResource(backgroundResId)

            rootView!!.findViewById<ImageView>(ViewIds.u_widget_profile)
                .setImageResource(profileResId)

            column1Chart = ChartAnimator(context, rootView!!.findViewById(ViewIds.column1))
            column2Chart = ChartAnimator(context, rootView!!.findViewById(ViewIds.column2))
            column3Chart = ChartAnimator(context, rootView!!.findViewById(ViewIds.column3))

            // The column bars get fixed one-shot targets here, unlike the agent bars, which get
            // new random targets in a loop.
            rootView!!.findViewById<ProgressLineView>(ViewIds.column1_progress)?.animateProgress(10)
            rootView!!.findViewById<ProgressLineView>(ViewIds.column2_progress)?.animateProgress(8)
            rootView!!.findViewById<ProgressLineView>(ViewIds.column3_progress)?.animateProgress(12)

            agentProgress1 = rootView!!.findViewById(ViewIds.agent_card_progress1)
            agentProgress2 = rootView!!.findViewById(ViewIds.agent_card_progress2)
        }

        return rootView!!
    }

    /**
     * The shades come from alpha levels out of 255: 72 for the grid, 204 for the multiplied dial
     * images, 136 for boundaries and 51 for panel fills. For example, 0xFF00FF00 becomes
     * 0xCC00FF00 as imageColor and 0x3300FF00 as background. Calls that find no view, or run
     * before getView, do nothing because of the safe calls.
     */
    override fun setTextColor(color: Int) {
        rootView?.findViewById<GridLineView>(ViewIds.grid)?.setBoundaryColor(ColorUtils.setAlphaComponent(color, 72))
        rootView?.findViewById<ImageView>(ViewIds.map)?.setColorFilter(color)
        rootView?.findViewById<TextView>(ViewIds.text1)?.setTextColor(color)
        rootView?.findViewById<TextView>(ViewIds.text2)?.setTextColor(color)
        rootView?.findViewById<TextView>(ViewIds.text3)?.setTextColor(color)
        rootView?.findViewById<RadarView>(ViewIds.radarView)?.setColor(color)
        rootView?.findViewById<ImageView>(ViewIds.p40_track_bcg)?.setColorFilter(color)
        rootView?.findViewById<ImageView>(ViewIds.p40_track_c1)?.setColorFilter(color)

        val imageColor = ColorUtils.setAlphaComponent(color, 204)
        rootView?.findViewById<ImageView>(ViewIds.p41_c1)?.setColorFilter(imageColor, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(ViewIds.p41_c2)?.setColorFilter(imageColor, PorterDuff.Mode.MULTIPLY)

        val boundary = ColorUtils.setAlphaComponent(color, 136)
        val background = ColorUtils.setAlphaComponent(color, 51)

        rootView?.findViewById<View>(ViewIds.column1_background)?.setBackgroundColor(background)
        rootView?.findViewById<View>(ViewIds.column2_background)?.setBackgroundColor(background)
        rootView?.findViewById<View>(ViewIds.column3_background)?.setBackgroundColor(background)

        rootView?.findViewById<BoundaryView>(ViewIds.column1_boundary)?.setBoundaryColor(boundary)
        rootView?.findViewById<BoundaryView>(ViewIds.column2_boundary)?.setBoundaryColor(boundary)
        rootView?.findViewById<BoundaryView>(ViewIds.column3_boundary)?.setBoundaryColor(boundary)

        rootView?.findViewById<ProgressLineView>(ViewIds.column1_progress)?.setColor(color)
        rootView?.findViewById<ProgressLineView>(ViewIds.column2_progress)?.setColor(color)
        rootView?.findViewById<ProgressLineView>(ViewIds.column3_progress)?.setColor(color)
        rootView?.findViewById<View>(ViewIds.agent_card_background)?.setBackgroundColor(background)
        rootView?.findViewById<View>(ViewIds.agent_card_bar)?.setBackgroundColor(color)
        rootView?.findViewById<TextView>(ViewIds.agent_card_name)?.setTextColor(color)
        rootView?.findViewById<ProgressLineView>(ViewIds.agent_card_progress1)?.setColor(color)
        rootView?.findViewById<ProgressLineView>(ViewIds.agent_card_progress2)?.setColor(color)
        rootView?.findViewById<BoundaryView>(ViewIds.agent_card_boundary)?.setBoundaryColor(boundary)
    }

    /**
     * Dereferences rootView without a null check, so getView must have run first. The callback
     * fires right after the animations are started, not when they end, and the agent bar loops are
     * not started here, only in onResume.
     */
    override fun enter(then: () -> Unit, b: Boolean) {
        startSpinAnimations()
        rootView!!.findViewById<RadarView>(ViewIds.radarView).start()

        column1Chart?.start()
        column2Chart?.start()
        column3Chart?.start()

        then.invoke()
    }

    override fun onPause() {
        super.onPause()
        column1Chart?.pause()
        column2Chart?.pause()
        column3Chart?.pause()
    }

    override fun onResume() {
        super.onResume()

        column1Chart?.resume()
        column2Chart?.resume()
        column3Chart?.resume()

        startProgressLoop(agentProgress1)
        startProgressLoop(agentProgress2)
    }

    /**
     * Animates to a fresh random target, then calls itself from the completion callback, so the
     * chain runs until a completion finds hasPaused set.
     */
    private fun startProgressLoop(view: ProgressLineView) {
        val next = RandomUtils.randomInt(100, 0)
        view.animateTo(next) {
            if (!hasPaused) startProgressLoop(view)
        }
    }

    /**
     * Repeat mode 2 is Animation.REVERSE, so the centre fades in over 1000 ms and back out, a 2 s
     * pulse. Mode 1 is RESTART, so the ring turns a full counter-clockwise circle about its own
     * centre every 6000 ms with no reverse.
     */
    private fun startSpinAnimations() {
        val central = AlphaAnimation(0f, 1f).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            repeatMode = 2
            interpolator = LinearInterpolator()
        }
        rootView!!.findViewById<ImageView>(ViewIds.p40_track_center).startAnimation(central)

        val main = RotateAnimation(
            0f, -360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 6000
            interpolator = LinearInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = 1
        }
        rootView!!.findViewById<ImageView>(ViewIds.p40_track_c1).startAnimation(main)
    }
}
