/*
 * Runs an animated console card: rotating camo and dashboard rings, a pulsing and spinning HUD
 * track, a code view typing a fixed script, and a column of rows whose progress bars keep jumping
 * to random values with the number shown beside them. getView inflates and caches the layout and
 * the code view, and it must come before enter, onPause or onResume, which use both without null
 * checks. enter plays a staggered scale-in of the rows before their loops begin, while onResume
 * restarts the loops at once. Each loop ends itself at its next completion after the widget
 * pauses.
 */
package com.ss.arison.console

import android.animation.Animator
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.ss.aris.open.widget.AbsArisWidget
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.pipes.coding.CodingView
import com.ss.views.ProgressLineView
import java.util.Random
import kotlin.math.abs

class CodingBatmanWidget : AbsArisWidget() {

    /**
     * Inflated once by getView and reused afterwards; codingView is bound at the same time.
     */
    private var rootView: View? = null
    private lateinit var codingView: CodingView
    /**
     * Text handed to codingView.typeText on each enter; its lines are separated by newline
     * characters.
     */
    private val script =
        "....__IDESERVICE={}\n....__UPVARIANT={}\n....__LDVARIANT={}\n....__TCPPROTOCAL={}\n....__IDECONNECTIONS={}\n....__IDETERMINAL={}\n....__IDECONSOLE={}\n....__IDEPROFILES={}"

    override fun getView(viewGroup: ViewGroup?): View {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(LayoutRes.widget_console_batman, viewGroup, false)
            codingView = rootView!!.findViewById(ViewIds.codingView1)
        }
        return rootView!!
    }

    /**
     * The order of the steps only affects the visuals. then() is called as soon as every animation
     * has been started, not when any of them finishes.
     */
    override fun enter(then: () -> Unit, b: Boolean) {

        startCamoAnimations()
        startPanelSpin()

        //progress bar anim
        animateProgresses(true)

        //start code anim
        codingView.typeText(script, 3)

        //HUD spinning bars
        val optimusBottom = AlphaAnimation(0f, 1f)
        optimusBottom.duration = 1000
        optimusBottom.repeatCount = Animation.INFINITE
        optimusBottom.repeatMode = Animation.REVERSE
        optimusBottom.interpolator = LinearInterpolator()
        rootView!!.findViewById<ImageView>(ViewIds.p40_track_center).startAnimation(optimusBottom)

        val optimusMiddle = RotateAnimation(
            0f,
            -360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        optimusMiddle.duration = 6000
        optimusMiddle.interpolator = LinearInterpolator()
        optimusMiddle.repeatCount = Animation.INFINITE
        optimusMiddle.repeatMode = Animation.RESTART
        rootView!!.findViewById<ImageView>(ViewIds.p40_track_c1).startAnimation(optimusMiddle)

        then()
    }

    private fun startPanelSpin() {
        val dashboardAnim1 = RotateAnimation(
            0f,
            -360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        dashboardAnim1.duration = 6000
        dashboardAnim1.interpolator = LinearInterpolator()
        dashboardAnim1.repeatCount = Animation.INFINITE
        dashboardAnim1.repeatMode = Animation.RESTART
        rootView?.findViewById<ImageView>(ViewIds.p41_c1)?.startAnimation(dashboardAnim1)

        val dashboardAnim2 = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        dashboardAnim2.duration = 7500
        dashboardAnim2.interpolator = LinearInterpolator()
        dashboardAnim2.repeatCount = Animation.INFINITE
        dashboardAnim2.repeatMode = Animation.RESTART
        rootView?.findViewById<ImageView>(ViewIds.p41_c2)?.startAnimation(dashboardAnim2)
    }

    override fun onPause() {
        super.onPause()

        codingView.pause()
    }

    override fun onResume() {
        super.onResume()

        codingView.resume()
        animateProgresses(false)
    }

    /**
     * camo1_foreground gets the 8000 ms animation and camo2_foreground the 6500 ms one; both turn
     * clockwise about the view centre.
     */
    private fun startCamoAnimations() {
        val camo1Anim = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        camo1Anim.duration = 6500
        camo1Anim.interpolator = LinearInterpolator()
        camo1Anim.repeatCount = Animation.INFINITE
        camo1Anim.repeatMode = Animation.RESTART

        val camo2Anim = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        camo2Anim.duration = 8000
        camo2Anim.interpolator = LinearInterpolator()
        camo2Anim.repeatCount = Animation.INFINITE
        camo2Anim.repeatMode = Animation.RESTART

        rootView?.findViewById<ImageView>(ViewIds.camo1_foreground)?.startAnimation(camo2Anim)
        rootView?.findViewById<ImageView>(ViewIds.camo2_foreground)?.startAnimation(camo1Anim)
    }

    /**
     * With animate true, each row scales in from nothing and begins its progress loop when that
     * finishes. With false, the row is just made fully visible and its loop starts immediately.
     * Each direct child must be a ViewGroup, or the cast throws ClassCastException.
     */
    private fun animateProgresses(animate: Boolean) {
        //progress bars
        val progressesContainer = rootView?.findViewById<ViewGroup>(ViewIds.group_progresses)
        if (progressesContainer != null) {
            val childCount = progressesContainer.childCount
            for (i in 0 until childCount) {
                val child = progressesContainer.getChildAt(i) as ViewGroup
                // Overwrites each row's id with its position, so the first row gets id 0.
                child.id = i
                if (animate) animateEntry(child, i)
                else {
                    child.alpha = 1f
                    startProgressAnimation(child)
                }
            }
        }
    }

    /**
     * The rings and camo images are multiplied by the colour at alpha 204 of 255, so 0xFFFF0000
     * becomes 0xCCFF0000. Every row must hold a label TextView, a ProgressLineView and a value
     * TextView at positions 0, 1 and 2, the same layout that startProgressAnimation assumes.
     */
    override fun setTextColor(textColor: Int) {
        rootView?.findViewById<ImageView>(ViewIds.p40_track_bcg)?.setColorFilter(textColor)
        rootView?.findViewById<ImageView>(ViewIds.p40_track_c1)?.setColorFilter(textColor)

        val imageColor = ColorUtils.setAlphaComponent(textColor, 204)

        rootView?.findViewById<ImageView>(ViewIds.camo1_background)?.setColorFilter(imageColor, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(ViewIds.camo1_foreground)?.setColorFilter(imageColor, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(ViewIds.p41_c1)?.setColorFilter(imageColor, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(ViewIds.p41_c2)?.setColorFilter(imageColor, PorterDuff.Mode.MULTIPLY)

        val progressesContainer = rootView?.findViewById<ViewGroup>(ViewIds.group_progresses)
        if (progressesContainer != null) {
            val childCount = progressesContainer.childCount
            for (i in 0 until childCount) {
                val child = progressesContainer.getChildAt(i) as ViewGroup
                (child.getChildAt(0) as TextView).setTextColor(imageColor)
                (child.getChildAt(1) as ProgressLineView).setColor(imageColor)
                (child.getChildAt(2) as TextView).setTextColor(imageColor)
            }
        }
    }

    /**
     * The start delay grows by 200 ms per row, so with four rows the last one begins at 600 ms and
     * reaches full size at 1000 ms. Alpha is forced to 1 because only scale is animated, and the
     * row's progress loop begins in onAnimationEnd.
     */
    private fun animateEntry(view: ViewGroup, i: Int) {
        view.scaleX = 0f
        view.scaleY = 0f
        view.alpha = 1f

        view
            .animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(400)
            .setStartDelay(i * 200L)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    startProgressAnimation(view)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            }).start()
    }

    /**
     * Picks a target from Random().nextInt(100), which gives 0 to 99, and passes PercentTextSetter
     * so the value TextView shows each number the progress view reports. The completion lambda
     * repeats the step until a completion finds hasPaused set.
     */
    private fun startProgressAnimation(view: ViewGroup) {
        val progress = view.getChildAt(1) as ProgressLineView
        val text = view.getChildAt(2) as TextView
        progress.animateToWithListener(
            abs(
                Random().nextInt(100)
            ), PercentTextSetter(text)
        ) {
            if (!hasPaused) startProgressAnimation(view)
        }
    }

    /**
     * Function object that writes the integer it is given into its TextView as plain digits, so 42
     * becomes "42", with no percent sign added.
     */
    internal class PercentTextSetter(private val textView: TextView) : Function1<Int, Unit> {

        fun showNumber(i: Int) {
            textView.text = i.toString()
        }

        override fun invoke(p1: Int) {
            showNumber(p1)
        }
    }
}
