package com.ss.arison.console

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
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
import com.ss.aris.open.widget.AbsArisWidget
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.plugins.imp.MatrixEffect
import com.ss.arison.chart.ChartAnimator
import com.ss.views.ProgressLineView
import com.ss.views.RadiusHorizontalProgressLineView
import com.ss.views.RingProgressView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlin.math.abs

class ClockWidget : AbsArisWidget() {


    /**
     * Stays null until the first getView call, which inflates the layout once and caches it, so
     * later getView calls return the same view without looking up the children again.
     */
    private var contentView: View? = null
    /**
     * The default locale is read once, when the widget is built, and the 24-hour pattern gives
     * text such as 09:05:07.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    /**
     * These lateinit views are bound only inside getView's first-inflate branch. refreshTime,
     * refreshMemory, onBatteryPercentChanged, onResume, onPause and setTextColor therefore throw
     * if they run before getView.
     */
    private lateinit var timeTv: TextView
    private lateinit var batteryTv: TextView
    private lateinit var storageTv: TextView
    private lateinit var batteryProgressView: RingProgressView
    private lateinit var storageProgressView: ProgressLineView
    private lateinit var chartAnimator1: ChartAnimator
    private lateinit var chartAnimator2: ChartAnimator
    private lateinit var chartAnimator3: ChartAnimator

    override fun getView(root: ViewGroup?): View {
        if (contentView == null) {
            contentView = LayoutInflater.from(context)
                .inflate(LayoutRes.widget_console_ironman2, root, false)

            // These three decorative bars animate to fixed values of 20, 12 and 36, whatever the
            // device state.
            contentView!!.findViewById<ProgressLineView>(ViewIds.progressLineView1)
                .animateTo(20)
            contentView!!.findViewById<ProgressLineView>(ViewIds.progressLineView2)
                .animateTo(12)
            contentView!!.findViewById<ProgressLineView>(ViewIds.progressLineView3)
                .animateTo(36)

            contentView!!.findViewById<ImageView>(ViewIds.square).setColorFilter(Color.RED)

            val progressGroup = contentView!!.findViewById<ViewGroup>(ViewIds.progress_group)
            // Every child of progress_group must hold a progressLineView and a progressTv, or the
            // lookups here return null.
            for (i in 0 until progressGroup.childCount) {
                val group = progressGroup.getChildAt(i)
                group.findViewById<RadiusHorizontalProgressLineView>(ViewIds.progressLineView)
                    .barColor = Color.RED
                group.findViewById<TextView>(ViewIds.progressTv).setTextColor(Color.RED)
            }

            // The safe calls skip the tint when the layout lacks these images.
            contentView!!.findViewById<ImageView>(ViewIds.p40_track_bcg)?.setColorFilter(Color.RED)
            contentView!!.findViewById<ImageView>(ViewIds.p40_track_c1)?.setColorFilter(Color.RED)

            timeTv = contentView!!.findViewById(ViewIds.timeTv)
            batteryProgressView = contentView!!.findViewById(ViewIds.batteryProgressView)
            batteryTv = contentView!!.findViewById(ViewIds.batteryTv)
            storageTv = contentView!!.findViewById(ViewIds.storageTv)
            storageProgressView = contentView!!.findViewById(ViewIds.storageProgressView)
            chartAnimator1 = ChartAnimator(context, contentView!!.findViewById(ViewIds.column1))
            chartAnimator2 = ChartAnimator(context, contentView!!.findViewById(ViewIds.column2))
            chartAnimator3 = ChartAnimator(context, contentView!!.findViewById(ViewIds.column3))
        }
        // start() runs on every getView call, including calls that only return the cached view.
        start()
        return contentView!!
    }

    /**
     * Scales the group from 0 to 1 over 800 ms after a delay of index times 200 ms, so index 2
     * starts at 400 ms. When the scale-in ends, it starts that group's endless bar loop.
     */
    private fun animateGroupIn(group: ViewGroup, index: Int) {
        group.scaleX = 0f
        group.scaleY = 0f
        group.alpha = 1f
        group.animate().scaleX(1f).scaleY(1f)
            .setDuration(800)
            .setStartDelay(index * 200L)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    animateBar(group)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            }).start()
    }

    private fun animateBar(group: ViewGroup) {
        // This relies on child order: child 0 must be the bar and child 1 its label, or the casts
        // throw.
        val progressBar = group.getChildAt(0) as RadiusHorizontalProgressLineView
        val progressTextView = group.getChildAt(1) as TextView
        // nextInt(100) already gives 0 to 99.
        val nextProgress = abs(Random().nextInt(100))
        // The animation runs from the bar's current value, so it moves smoothly. For example, a
        // change from 40 to 75 over 200 ms shows each int in between, both on the bar and in the
        // label.
        val valueAnimator =
            ValueAnimator.ofInt(progressBar.progress, nextProgress).setDuration(200)
        // The tag holds the newest animator for the group, which is what onAnimationEnd compares
        // against.
        group.tag = valueAnimator
        valueAnimator.addUpdateListener {
            val int = it.animatedValue as Int
            progressBar.setProgress(int)
            progressTextView.text = "$int"
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // only the group's latest chain goes on: a resume starts one while the last may still run
                if (!this@ClockWidget.hasPaused && group.tag == animation)
                    animateBar(group)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        valueAnimator.start()
    }

    /**
     * When isFirstTime is true, each group scales in before its bar loop starts. When it is false,
     * the group is made opaque and its loop restarts at once.
     */
    private fun animateProgressGroup(isFirstTime: Boolean) {
        val root = contentView!!

        val progressGroup = root.findViewById<ViewGroup>(ViewIds.progress_group)
        for (i in 0 until progressGroup.childCount) {
            val group = progressGroup.getChildAt(i) as ViewGroup
            group.id = i

            if (isFirstTime) {
                animateGroupIn(group, i)
            } else {
                group.alpha = 1f
                animateBar(group)
            }
        }
    }

    override fun refreshTime() {
        // Each call shows the current wall-clock time; the widget itself sets no timer.
        timeTv.text = timeFormat.format(Date())
    }

    override fun refreshDate() {

    }

    /**
     * The bar animates to the new value and the label shows it at once, for example 63 gives
     * "63%".
     */
    override fun refreshMemory(usedPercent: Int) {
        storageProgressView.animateTo(usedPercent)
        storageTv.text = "$usedPercent%"
    }

    override fun onBatteryStatusChanged(status: String?) {

    }

    /**
     * Cleared on the first onResume, so only the resumes after it restart the bar loops.
     */
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        // The first resume leaves the bars alone; the isFirstTime path in enter starts their
        // loops. Later resumes start a new chain for each group, and the tag check in animateBar
        // ends any older chain still running.
        if (isFirstResume) {
            isFirstResume = false
        } else {
            animateProgressGroup(false)
        }
        // The chart animators are resumed here and paused in onPause, so the two calls stay
        // paired.
        chartAnimator1.resume()
        chartAnimator2.resume()
        chartAnimator3.resume()
    }

    override fun onPause() {
        super.onPause()
        chartAnimator1.pause()
        chartAnimator2.pause()
        chartAnimator3.pause()
    }

    override fun onBatteryPercentChanged(percent: Int) {
        batteryTv.text = "$percent%"
        batteryProgressView.setPercent(percent)
    }

    override fun onWiFiStatusChanged(percent: Int) {

    }

    override fun onWiFiSignalChanged(signal: Int) {

    }

    override fun onBluetoothStatusChanged(status: Int) {

    }

    override fun onBluetoothSignalChanged(signal: Int) {

    }


    /**
     * The callback runs before any animation is set up. contentView!! means enter must come after
     * getView.
     */
    override fun enter(then: () -> Unit, requireDelay: Boolean) {
        then.invoke()
        val root = contentView!!

        val ringGroup = root.findViewById<ViewGroup>(ViewIds.ringGroup)
        // Every ringGroup child must be a RingProgressView, and each one starts 200 ms after the
        // one before it.
        for (i in 0 until ringGroup.childCount) {
            (ringGroup.getChildAt(i) as RingProgressView)
                .animateIn(i * 200)
        }

        // The no-argument Handler posts to the Looper of the thread that calls enter.
        val handler = Handler()

        // The charts start in a stagger at 0, 200 and 500 ms.
        chartAnimator1.start()
        handler.postDelayed({
            chartAnimator2.start()
        }, 200)
        handler.postDelayed({
            chartAnimator3.start()
        }, 500)

        // REVERSE with INFINITE repeats makes the center fade in over 1 s and out over 1 s, a 2 s
        // pulse that never ends.
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 1000
        alphaAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatMode = Animation.REVERSE
        alphaAnimation.interpolator = LinearInterpolator()
        root.findViewById<ImageView>(ViewIds.p40_track_center).startAnimation(alphaAnimation)


        // Turns the image one full counter-clockwise turn about its own center every 6 s. RESTART
        // jumps from -360° back to 0°, which looks the same, so the spin appears continuous.
        val rotateAnimation = RotateAnimation(
            0f,
            -360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.duration = 6000
        rotateAnimation.interpolator = LinearInterpolator();
        rotateAnimation.repeatCount = Animation.INFINITE;
        rotateAnimation.repeatMode = Animation.RESTART;

        root.findViewById<ImageView>(ViewIds.p40_track_c1)
            .startAnimation(rotateAnimation)

        animateProgressGroup(true)
    }

    /**
     * Only the matrix effect takes the given color. Every other element gets a fixed red whatever
     * the argument is.
     */
    override fun setTextColor(color: Int) {
        contentView?.findViewById<MatrixEffect>(ViewIds.matrix)?.setColor(color)

        // red with an alpha of 204
        val color204 = androidx.core.graphics.ColorUtils.setAlphaComponent(Color.RED, 204)

        batteryProgressView.setThemeColor(color204)
        batteryTv.setTextColor(color204)
        storageTv.setTextColor(color204)
        storageProgressView.setColor(color204)

        // MULTIPLY tints the image by multiplying each of its pixels with the color.
        contentView?.findViewById<ImageView>(ViewIds.painting_battery_left)
            ?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)

        contentView?.findViewById<ImageView>(ViewIds.painting_battery_right)
            ?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)

        contentView?.findViewById<ImageView>(ViewIds.painting_battery_bottom)
            ?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)

        contentView?.findViewById<TextView>(ViewIds.batteryTextTv)?.setTextColor(color204)
        contentView?.findViewById<TextView>(ViewIds.storageTextTv)?.setTextColor(color204)

        // A cast failure here throws if ringGroup holds any child that is not a RingProgressView.
        contentView?.findViewById<ViewGroup>(ViewIds.ringGroup)?.let {
            for (index in 0 until it.childCount) {
                (it.getChildAt(index) as RingProgressView).setThemeColor(color204)
            }
        }
    }
}
