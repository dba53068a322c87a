package com.ss.arison.widget

import android.animation.AnimationHandler
import android.animation.ValueAnimator
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.a2is.hud.R
import com.ss.arison.console.ClockWidget
import com.ss.berris.home.HomeScreen
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The dock under the console and the clock console widget, in the launcher. */
@RunWith(RobolectricTestRunner::class)
class DockAndClockTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    @Config(qualifiers = "h1200dp") // room under the console's start-up text for the dock
    fun theDockListsTheFolderAppsAndStartsOne() {
        HomeScreen.install("com.whatsapp", "WhatsApp")
        // the input method "none" (settings) puts the dock under the console
        InternalConfigs(app).setInputMethod(2)
        val screen = HomeScreen.start()
        val dock = screen.home.findViewById<ViewGroup>(R.id.bottom_vp).findViewById<RecyclerView>(R.id.apps_folder_recyclerView)
        // only item views laid out in the dock are read, so the app needs to be among the first
        // shown
        val labels = (0 until dock.childCount).map { (dock.getChildAt(it).findViewById<TextView>(R.id.resultTv)).text.toString() }
        assertTrue(labels.toString(), labels.contains("WhatsApp"))

        HomeScreen.tapItem(dock, labels.indexOf("WhatsApp"))
        assertEquals(ComponentName("com.whatsapp", "com.whatsapp.Main"), screen.nextStarted()?.component)
    }

    /** the clock widget's bar animations running now (one per bar while a single chain runs per bar) */
    private fun barAnimations(): Int {
        // hidden API read by reflection: the animator callbacks the framework runs on each frame
        val handler = AnimationHandler::class.java.getMethod("getInstance").invoke(null)
        val callbacks = AnimationHandler::class.java.getDeclaredField("mAnimationCallbacks").apply { isAccessible = true }.get(handler) as List<*>
        // a clock animator is one with a listener whose class name starts with ClockWidget's,
        // nested classes included
        return callbacks.count { it is ValueAnimator && it.listeners.orEmpty().any { l -> l.javaClass.name.startsWith(ClockWidget::class.java.name) } }
    }

    @Test
    fun theClockKeepsTheTimeAndOneBarChainAcrossResumes() {
        // frames at their own times: the clock's bars animate without end, which a self-advancing clock never leaves
        ShadowChoreographer.setPaused(true)
        // widget 7 is the clock the test looks for
        InternalConfigs(app).consoleWidgetId = 7
        val screen = HomeScreen.start()
        val time = screen.home.findViewById<TextView>(R.id.timeTv)
        var parent = time.parent as View
        // climbs from the time view to the first ancestor that holds the bars
        while (parent.findViewById<ViewGroup>(R.id.progress_group) == null) parent = parent.parent as View
        val bars = parent.findViewById<ViewGroup>(R.id.progress_group).childCount

        // each resume may start a new chain, and two rounds check that the bars still have one
        // each
        repeat(2) { screen.controller.pause().resume() }
        HomeScreen.idle(2)
        // an old chain may still finish its last step: the fewest running over a second
        assertEquals(bars, (1..20).minOf { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); barAnimations() })
        assertEquals(SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date()), time.text.toString())
    }
}
