/*
 * Drives a console dashboard panel. It inflates one layout once, shows battery and storage
 * percentages in ring and line gauges, and tints the panel's views with the console text color.
 * When the panel enters, it starts looping rotation and fade animations. Its buttons launch pipes:
 * a short press runs the script saved for that button and slot, while a long press, or a press
 * with nothing saved, opens the console's app search and may save the pick. getView must run
 * before the update, color and enter methods, and onCreate before any button press, since those
 * read fields set there.
 */
package com.ss.arison.console

import android.content.Context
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
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.impl.ScriptConvertor
import com.ss.aris.open.widget.AbsArisWidget
import com.ss.arison.LayoutRes
import com.ss.arison.StringResourceIds
import com.ss.arison.ViewIds
import com.ss.arison.pipes.coding.CodingView
import com.ss.arison.plugins.imp.MatrixEffect
import com.ss.arison.widget.LaunchAppPrefs
import com.ss.views.ProgressLineView
import com.ss.views.RingProgressView

/**
 * slot is appended to every preference key, so several instances keep separate button choices.
 * imageRes becomes the background image. tracking decides whether enter shows and animates the
 * tracking view and wires it as a fourth button.
 */
class IronmanWidget(private val slot: Int, private val imageRes: Int, private val tracking: Boolean = false) : AbsArisWidget() {

    /**
     * Text typed into the coding view on every enter; each line keeps a literal {} and no values
     * are filled in here.
     */
    private val template = "" +
            "....__IDESERVICE={}\n" +
            "....__UPVARIANT={}\n" +
            "....__LDVARIANT={}\n" +
            "....__TCPPROTOCAL={}\n" +
            "....__IDECONNECTIONS={}\n" +
            "....__IDETERMINAL={}\n" +
            "....__IDECONSOLE={}\n" +
            "....__IDEPROFILES={}"


    /**
     * Cached inflated layout; null until the first getView, after which the same view is returned
     * on every call.
     */
    private var rootView: View? = null
    /**
     * These lateinit views are assigned only inside getView's first pass; reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var batteryProgressView: RingProgressView
    private lateinit var batteryTv : TextView
    private lateinit var storageTv : TextView
    private lateinit var storageProgressView : ProgressLineView
    private lateinit var codingView: CodingView
    /**
     * Set in onCreate and read by runPipe and execute to load and store per-button scripts.
     */
    private lateinit var ldPrefs: LaunchAppPrefs

    /**
     * Inflates and binds views only once, but calls start on every call, including after the view
     * is cached.
     */
    override fun getView(group: ViewGroup): View {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(LayoutRes.widget_console_ironman, group, false)
            rootView!!.findViewById<ImageView>(ViewIds.ironman_background).setImageResource(imageRes)
            codingView = rootView!!.findViewById(ViewIds.codingView1)
            batteryProgressView = rootView!!.findViewById(ViewIds.batteryProgressView)
            batteryTv = rootView!!.findViewById(ViewIds.batteryTv)
            storageTv = rootView!!.findViewById(ViewIds.storageTv)
            storageProgressView = rootView!!.findViewById(ViewIds.storageProgressView)

            // Buttons 1 and 2 and the battery circle map to keys btn1, btn2 and btn3; the tracking
            // view gets btn4 later, in enter.
            rootView!!.findViewById<View>(ViewIds.ironman_button1).setOnClickListener(::onBtn1Click)
            rootView!!.findViewById<View>(ViewIds.ironman_button1).setOnLongClickListener(::onBtn1LongClick)
            rootView!!.findViewById<View>(ViewIds.ironman_button2).setOnClickListener(::onBtn2Click)
            rootView!!.findViewById<View>(ViewIds.ironman_button2).setOnLongClickListener(::onBtn2LongClick)
            rootView!!.findViewById<View>(ViewIds.group_battery_circle).setOnClickListener(::onBtn3Click)
            rootView!!.findViewById<View>(ViewIds.group_battery_circle).setOnLongClickListener(::onBtn3LongClick)
        }
        start()
        return rootView!!
    }

    override fun onBatteryPercentChanged(percent: Int) {
        // Text and ring show the same value, e.g. 57 gives the label 57% and ring percent 57.
        batteryTv.text = "$percent%"
        batteryProgressView.percent = percent
    }

    /**
     * Battery status, Wi-Fi, Bluetooth, date and time callbacks are left empty, so those events do
     * not change this panel.
     */
    override fun onBatteryStatusChanged(status: String) {
    }

    override fun onWiFiStatusChanged(status: Int) {
    }

    override fun onWiFiSignalChanged(signal: Int) {
    }

    override fun onBluetoothStatusChanged(status: Int) {
    }

    override fun onBluetoothSignalChanged(signal: Int) {
    }

    override fun refreshDate() {
    }

    override fun refreshTime() {
    }

    override fun onCreate(context: Context, console: Console) {
        super.onCreate(context, console)
        // Must be set before any button press, since runPipe reads it without a check.
        ldPrefs = LaunchAppPrefs(context)
    }

    override fun onPause() {
        super.onPause()
        // Forwards pause and resume to the coding view; codingView is lateinit, so both need
        // getView to have run.
        codingView.pause()
    }

    override fun onResume() {
        super.onResume()
        codingView.resume()
    }

    override fun refreshMemory(progress: Int) {
        // The gauge animates to the value while the label jumps to it at once, e.g. 42 shows 42%.
        storageProgressView.animateTo(progress)
        storageTv.text = "$progress%"
    }

    override fun setTextColor(color: Int) {
        val matrixEffect : MatrixEffect? = rootView?.findViewById(ViewIds.matrix)
        matrixEffect?.setColor(color)

        // Keeps the color's RGB but sets alpha to 204 of 255, about 80% opacity; e.g. 0xFF33CC33
        // becomes 0xCC33CC33.
        val color204 = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 204)
        batteryProgressView.setThemeColor(color204)
        batteryTv.setTextColor(color204)
        storageTv.setTextColor(color204)
        storageProgressView.setColor(color204)

        // MULTIPLY tints each image by the color, so white pixels take the color and dark ones
        // stay dark.
        rootView?.findViewById<ImageView>(ViewIds.p40_track_bcg)?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(ViewIds.p40_track_c1)?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)

        rootView?.findViewById<ImageView>(ViewIds.painting_battery_left)?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(ViewIds.painting_battery_right)?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(ViewIds.painting_battery_bottom)?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)

        rootView?.findViewById<TextView>(ViewIds.batteryTextTv)?.setTextColor(color204)
        rootView?.findViewById<TextView>(ViewIds.storageTextTv)?.setTextColor(color204)

        rootView?.findViewById<ViewGroup>(ViewIds.ringGroup)?.apply {
            (0 until childCount).forEach {
                // Every child of ringGroup must be a RingProgressView; any other child type throws
                // ClassCastException here and in enter.
                val child = getChildAt(it) as RingProgressView
                child.setThemeColor(color204)
            }
        }

        rootView?.findViewById<ImageView>(ViewIds.camo1_background)?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(ViewIds.camo1_foreground)?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(ViewIds.p41_c1)?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)
        rootView?.findViewById<ImageView>(ViewIds.p41_c2)?.setColorFilter(color204, PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Button Click
     */

    private fun onBtn4Click(view: View) {
        runPipe("widget_im_btn4", false)
    }

    /**
     * Long-click handlers return true so the event counts as consumed and no click follows the
     * long press.
     */
    private fun onBtn4LongClick(view: View) = true.also {
        runPipe("widget_im_btn4", true)
    }

    private fun onBtn1Click(view: View) {
        runPipe("widget_im_btn1", false)
    }

    private fun onBtn1LongClick(view: View) = true.also {
        runPipe("widget_im_btn1", true)
    }

    private fun onBtn2Click(view: View) {
        runPipe("widget_im_btn2", false)
    }

    private fun onBtn2LongClick(view: View) = true.also {
        runPipe("widget_im_btn2", true)
    }

    private fun onBtn3Click(view: View) {
        runPipe("widget_im_btn3", false)
    }

    private fun onBtn3LongClick(view: View) = true.also {
        runPipe("widget_im_btn3", true)
    }


    private fun runPipe(key: String, remember: Boolean) {
        // The key gets the slot appended, e.g. button 1 in slot 2 reads and writes
        // widget_im_btn1_2.
        val key = key + "_" + slot
        val script = ldPrefs.getValue(key)
        // Runs the saved script directly only on a short press with something saved; a long press
        // always reopens the picker so the choice can change.
        if (script.isNotEmpty() && !remember) {
            console.pipeManager.getPipeByScript(script).startExecution()
        } else {
            (console as AdvanceConsole).search(context.getString(StringResourceIds.select_app_to_launch),
                true,
                true
            ) { pipe: Pipe, rememberChoice ->
                execute(key, pipe, rememberChoice)
            }
        }
    }

    private fun execute(key: String, pipe: Pipe, remember: Boolean) {
        // Starts the pipe first, then saves its script only if the user asked to remember, so the
        // next short press for this key runs it without the picker.
        pipe.startExecution()

        if (remember) {
            val script = ScriptConvertor.getScript(pipe)
            ldPrefs.putValue(key, script)
        }
    }

    /**
     * Animation
     */

    override fun enter(then: () -> Unit, force: Boolean) {

        // Animations start on views from getView, so rootView must be set; the !! calls throw
        // otherwise.
        startCamoAnimations()
        startRingAnimations()
        if (tracking) {
            rootView!!.findViewById<View>(ViewIds.p40_tracking_view).apply {
                setVisibility(View.VISIBLE)
                // Only in tracking mode does the tracking view become visible and act as a fourth
                // button.
                setOnClickListener(::onBtn4Click)
                setOnLongClickListener(::onBtn4LongClick)
            }
            startTrackAnimations()
        }

        rootView!!.findViewById<ViewGroup>(ViewIds.ringGroup).apply {
            (0 until childCount).forEach {
                val child = getChildAt(it) as RingProgressView
                // Staggers ring entry by child index: delays 0, 200, 400 and so on.
                child.animateIn(it * 200)
            }
        }

        codingView.typeText(template, 3)

        // then runs right away, without waiting for the animations or typing started above.
        then()
    }


    private fun startRingAnimations() {
        // Spins p41_c1 counterclockwise about its center, one full turn per 6000 ms, repeating
        // forever at constant speed.
        val rotateAnimation1 = RotateAnimation(
                0f, -360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation1.duration = 6000
        rotateAnimation1.interpolator = LinearInterpolator()
        rotateAnimation1.repeatCount = Animation.INFINITE
        rotateAnimation1.repeatMode = Animation.RESTART
        rootView?.findViewById<ImageView>(ViewIds.p41_c1)?.startAnimation(rotateAnimation1)

        // p41_c2 turns the other way at a slower 7500 ms per turn, so the two rings drift against
        // each other.
        val rotateAnimation2 = RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation2.duration = 7500
        rotateAnimation2.interpolator = LinearInterpolator()
        rotateAnimation2.repeatCount = Animation.INFINITE
        rotateAnimation2.repeatMode = Animation.RESTART
        rootView?.findViewById<ImageView>(ViewIds.p41_c2)?.startAnimation(rotateAnimation2)
    }

    private fun startCamoAnimations() {
        // The background turns clockwise in 6500 ms; the foreground runs 360 to 0, that is
        // counterclockwise, in 8000 ms. Both are endless and linear.
        val rotateAnimation1 = RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation1.duration = 6500
        rotateAnimation1.interpolator = LinearInterpolator()
        rotateAnimation1.repeatCount = Animation.INFINITE
        rotateAnimation1.repeatMode = Animation.RESTART

        val rotateAnimation2 = RotateAnimation(
                360f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation2.duration = 8000
        rotateAnimation2.interpolator = LinearInterpolator()
        rotateAnimation2.repeatCount = Animation.INFINITE
        rotateAnimation2.repeatMode = Animation.RESTART


        rootView?.findViewById<ImageView>(ViewIds.camo1_background)?.startAnimation(rotateAnimation1)
        rootView?.findViewById<ImageView>(ViewIds.camo1_foreground)?.startAnimation(rotateAnimation2)
    }

    private fun startTrackAnimations() {
        // Fades the track center from invisible to opaque over 1000 ms and back, so one full blink
        // cycle lasts 2000 ms.
        val alphaAnim = AlphaAnimation(0f, 1f)
        alphaAnim.duration = 1000
        alphaAnim.repeatCount = Animation.INFINITE
        alphaAnim.repeatMode = Animation.REVERSE
        alphaAnim.interpolator = LinearInterpolator()

        rootView!!.findViewById<ImageView>(ViewIds.p40_track_center).also {
            it.startAnimation(alphaAnim)
        }

        // Track ring c1 spins counterclockwise, one turn per 6000 ms, like p41_c1.
        val rotateAnimation1 = RotateAnimation(
                0f, -360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation1.duration = 6000
        rotateAnimation1.interpolator = LinearInterpolator()
        rotateAnimation1.repeatCount = Animation.INFINITE
        rotateAnimation1.repeatMode = Animation.RESTART

        rootView!!.findViewById<ImageView>(ViewIds.p40_track_c1).also {
            it.startAnimation(rotateAnimation1)
        }
    }
}
