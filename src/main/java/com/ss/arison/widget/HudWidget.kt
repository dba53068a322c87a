/*
 * Builds a HUD-style widget with a globe background, an equalizer, a decorator, battery and memory
 * rings, and a group of bars. getView inflates the layout and binds every view field. Most other
 * methods use those fields with !!, so getView must run first. enter either plays a timed sequence
 * driven by one Handler or shows everything at once. Each bar then runs its own endless chain of
 * random progress animations, which stops only once hasDestroyed is true.
 */
package com.ss.arison.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.views.RadiusProgressLineView
import com.timqi.sectorprogressview.ColorfulRingProgressView
import android.animation.AnimatorListenerAdapter as a
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random
import kotlin.math.abs

class HudWidget : BaseWidget() {

    private val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    private var rootView: View? = null
    private var globeBackground: View? = null
    private var equalizer: View? = null
    private var decorator: View? = null
    private var barGroup: ViewGroup? = null

    private var batteryGroup: View? = null
    private var batteryProgress: ColorfulRingProgressView? = null

    private var memoryGroup: View? = null
    private var memoryProgress: ColorfulRingProgressView? = null

    private var batteryText: TextView? = null
    private var memoryText: TextView? = null

    override fun onBatteryStatusChanged(status: String) {
    }

    /**
     * Shows the level both as text and as the ring's percent. The !! calls throw if getView has
     * not yet bound the views.
     */
    override fun onBatteryPercentChanged(level: Int) {
        if (canUpdate()) {
            batteryText!!.text = "$level"
            batteryProgress!!.setPercent(level)
        }
    }

    override fun onWiFiStatusChanged(s: Int) {
    }

    override fun onWiFiSignalChanged(signal: Int) {
    }

    override fun onBluetoothStatusChanged(s: Int) {
    }

    override fun onBluetoothSignalChanged(signal: Int) {
    }

    override fun refreshTime() {}

    override fun refreshDate() {}

    override fun refreshMemory(memory: Int) {
        if (canUpdate()) {
            memoryText!!.text = "$memory"
            memoryProgress!!.setPercent(memory)
        }

    }

    /**
     * Sets the rings' start and end foreground colors to the same value. The ring and text calls
     * are null-safe, but applyBarColor uses barGroup!!, so this still throws before getView.
     */
    override fun setTextColor(color: Int) {
        batteryText?.setTextColor(color)
        batteryProgress?.run {
            setFgColorStart(color)
            setFgColorEnd(color)
        }
        memoryText?.setTextColor(color)
        memoryProgress?.run {
            setFgColorStart(color)
            setFgColorEnd(color)
        }

        applyBarColor(color)
    }

    private fun canUpdate() : Boolean {
        return true
    }

    override fun enter(endAction: () -> Unit, canAnim: Boolean) {
        if (canAnim) {
            // Handler() binds to the calling thread's Looper, so enter must be called on a thread
            // that has one, and the delayed steps then run on that thread.
            val handler = Handler()
            globeBackground!!.animate().setDuration(300).alpha(1f).start()
            // Timeline: the globe fades in over 0–300 ms, the equalizer and staggered bars start
            // at 1000 ms, and the rings and decorator start at 2000 ms. So endAction fires about
            // 2300 ms after enter.
            handler.postDelayed({ showEqualizer() }, 1000)
            handler.postDelayed({ revealAndContinue(endAction) }, 1000 * 2L)
        } else {
            // Without animation every element becomes visible at once, the bar progress loops
            // start immediately, and endAction runs synchronously.
            globeBackground!!.alpha = 1f
            equalizer!!.alpha = 1f
            showBars(false)
            batteryGroup!!.alpha = 1f
            memoryGroup!!.alpha = 1f
            decorator!!.alpha = 1f
            endAction()
        }
    }

    /**
     * Reports the inflated view's laid-out size and falls back to the base size before getView.
     * Before layout, the width and height are still 0.
     */
    override fun getSize(): IntArray {
        return rootView?.run {
            intArrayOf(width, height)
        } ?: super.getSize()
    }

    /**
     * Inflates only on the first call and reuses the view afterwards, but rebinds all fields and
     * calls start() on every call.
     */
    override fun getView(parent: ViewGroup?, pri: PRI?): View {
        if (rootView == null) {
            rootView = LayoutInflater.from(context)
                .inflate(LayoutRes.widget_hud, parent, false)
        }

        rootView!!.run {
            globeBackground = findViewById(ViewIds.globeBackground)
            equalizer = findViewById(ViewIds.equalizer)
            decorator = findViewById(ViewIds.decorator)
            barGroup = findViewById(ViewIds.barGroup)

            batteryText = findViewById(ViewIds.tv_battery)
            memoryText = findViewById(ViewIds.tv_memory)

            batteryGroup = findViewById(ViewIds.group_battery)
            batteryProgress = findViewById(ViewIds.progress_battery)

            memoryGroup = findViewById(ViewIds.group_memory)
            memoryProgress = findViewById(ViewIds.progress_memory)

        }

        start()
        return rootView!!
    }

    private fun showEqualizer() {
        equalizer!!.animate().alpha(1f).setDuration(300).start()
        showBars(true)
    }

    /**
     * The battery ring scales in at once and the memory ring 200 ms later. endAction is tied only
     * to the decorator fade, which ends at 300 ms, before the memory ring finishes at 500 ms.
     */
    private fun revealAndContinue(endAction: () -> Unit) {
        animScale(batteryGroup!!, 0)
        animScale(memoryGroup!!, 1)
        decorator!!.animate().alpha(1f).setDuration(300).setListener(object : a() {
            override fun onAnimationEnd(animation: Animator) {
                endAction()
            }
        }).start()
    }

    /**
     * Resets the view to invisible at zero scale, then grows and fades it in over 300 ms after 200
     * ms per unit of delay. For example, delay 1 starts at 200 ms and ends at 500 ms.
     */
    private fun animScale(view: View, delay: Int, endAction: () -> Unit = {}) {
        view.run {
            alpha = 0f
            scaleX = 0f
            scaleY = 0f
            animate().alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay((200 * delay).toLong())
                .setDuration(300)
                .setListener(object : a() {
                    override fun onAnimationEnd(animation: Animator) {
                        endAction()
                    }
                })
                .start()
        }
    }

    /**
     * Expects every child of barGroup to be a ViewGroup whose child 0 is a RadiusProgressLineView
     * and child 1 a TextView; any other layout causes a ClassCastException.
     */
    private fun applyBarColor(color: Int) {
        barGroup!!.run {
            (0 until childCount).forEach {
                (getChildAt(it) as ViewGroup).run {
                    getChildAt(0).let {

                        (it as RadiusProgressLineView).run {
                            barColor = color
                        }
                    }
                    getChildAt(1).let {
                        (it as TextView).run {
                            setTextColor(color)
                        }
                    }
                }
            }
        }
    }

    private fun showBars(anim: Boolean) {
        barGroup!!.run {
            val childCount = childCount
            (0 until childCount).forEach {
                val child: View = barGroup!!.getChildAt(it)
                (child as ViewGroup).id = it
                // Animated bars scale in one by one and start their progress loop when their scale
                // ends; otherwise the loop starts right away.
                if (anim) {
                    animateBarIn(child, it)
                } else {
                    child.alpha = 1f
                    animateBarProgress(child)
                }
            }
        }
    }

    private fun animateBarProgress(bar: ViewGroup) {

        (bar.getChildAt(0) as RadiusProgressLineView).run progressView@{
            val value = bar.getChildAt(1) as TextView

            // nextInt(100) gives 0 to 99, so each step targets a value in that range.
            val valueTo = abs(Random().nextInt(100))
            // Animates from the line's current progress to the target over 200 ms. For example,
            // going from 30 to 75 writes each intermediate int to both the line and its label.
            ValueAnimator.ofInt(progress, valueTo).apply {
                duration = 200
            }.run {
                addUpdateListener {
                    updateProgressValue(this@progressView, value, it)
                }

                addListener(object : Animator.AnimatorListener {
                    // Chains the next random step when this one ends, so each bar moves about five
                    // times a second until hasDestroyed becomes true.
                    override fun onAnimationEnd(animation: Animator) {
                        if (hasDestroyed.not()) {
                            animateBarProgress(bar)
                        }
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })

                start()
            }
        }
    }

    private fun updateProgressValue(
        line: RadiusProgressLineView,
        value: TextView,
        animation: ValueAnimator
    ) {
        val valueNow = animation.animatedValue as Int
        line.setProgress(valueNow)
        value.text = valueNow.toString()
    }

    /**
     * Keeps the bar opaque but at zero scale, then grows it to full size over 800 ms with
     * deceleration, starting 200 ms later per index. For example, bar 2 runs from 400 to 1200 ms.
     */
    private fun animateBarIn(bar: ViewGroup, counter: Int) {
        (bar as View).run {

            scaleX = 0f
            scaleY = 0f
            alpha = 1f
        }
        bar.animate().run {
            scaleX(1f)
            scaleY(1f)
            duration = 800
            startDelay = (200 * counter).toLong()
            interpolator = DecelerateInterpolator()
            setListener(object : Animator.AnimatorListener {

                override fun onAnimationEnd(animation: Animator) {
                    // throws if the bar group is gone
                    barGroup!!.childCount
                    animateBarProgress(bar)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
            start()
        }
    }

}
