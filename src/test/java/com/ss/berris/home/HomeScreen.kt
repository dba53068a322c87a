package com.ss.berris.home

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ss.a2is.hud.R
import com.ss.aris.open.feed.FeedItem
import com.ss.arison.ViewIds
import com.ss.berris.splash.SplashActivity
import com.ss.terminal.A3isTerminalHome
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Test helper: the program started as Android starts it (SplashActivity, the policy agreed, then the Home it
 * opens, which loads the console launcher), worked as a user works it: tapping the console's keys and what the
 * screen shows.
 */
class HomeScreen private constructor(val controller: ActivityController<Home>) {

    /**
     * This is read from the controller on every access.
     */
    val home: Home get() = controller.get()

    /**
     * The remote activity is expected to be the console launcher. The cast fails otherwise.
     */
    val launcher: A3isTerminalHome get() = home.remoteActivity as A3isTerminalHome

    /** types on the console's own keyboard */
    fun type(text: String) {
        // Keys show lowercase letters. A space is typed with the key labelled "space".
        for (c in text.lowercase()) click(if (c == ' ') "space" else c.toString())
    }

    fun enter() = click(ENTER)

    /** taps the visible view (of the screen or an open dialog) showing this text */
    fun click(text: String) {
        // A matching view with a click listener is preferred. Otherwise any view with that text is
        // used. If none matches, first() throws.
        val view = views().firstOrNull { it is TextView && it.text.toString() == text && it.hasOnClickListeners() }
            ?: views().first { it is TextView && it.text.toString() == text }
        view.performClick()
        // Idling runs what the click posted, with up to 5 s of looper time.
        idle()
    }

    /** every text the screen and its open dialogs show */
    fun texts(): List<String> = views().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

    /**
     * Shown dialogs are included. Only views that are visible all the way down are kept.
     */
    fun views(): List<View> = (listOf(home.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }).flatMap { visible(it) }

    /** the lines the console holds, as its display keeps them */
    fun lines(): List<String> =
        (home.window.decorView.findViewWithTag<RecyclerView>("displayView").adapter as BaseQuickAdapter<*, *>).data.map { (it as FeedItem).text }

    /** opens the app drawer as its panel slides open over the next frames; gives its banner place */
    fun openDrawer(): ViewGroup {
        launcher.openDrawer()
        val panel = home.findViewById<SlidingUpPanelLayout>(ViewIds.slidingUpPanel)
        // computeScroll drives the panel's slide, one step after each second of looper time.
        repeat(10) {
            idle(1)
            panel.computeScroll()
        }
        // check throws IllegalStateException if ten steps did not fully open the panel.
        check(panel.panelState == SlidingUpPanelLayout.PanelState.EXPANDED)
        idle()
        return home.findViewById(ViewIds.drawer_banner)
    }

    /** the activity Home (or the launcher) started last, null if none */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    companion object {
        /** the view and every view under it that is shown */
        fun visible(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { visible(v.getChildAt(it)) } else emptyList()

        /**
         * The enter key's label is the return symbol ⏎.
         */
        private const val ENTER = "\u23ce"

        /**
         * This advances the main looper's clock, running every task due in that span.
         */
        fun idle(seconds: Long = 5) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

        /** a finger's tap on the list's item at [position] (the list laid out first if it has not been) */
        fun tapItem(list: RecyclerView, position: Int) {
            idle(1)
            // A width of 0 means the list was never laid out. It is given 480 px of width and up
            // to 1600 px of height.
            if (list.width == 0) {
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST))
                list.layout(0, 0, 480, list.measuredHeight)
            }
            // This is null for an item that is not laid out, and !! then throws.
            val item = list.layoutManager!!.findViewByPosition(position)!!
            val x = (item.left + item.right) / 2f
            val y = (item.top + item.bottom) / 2f
            val down = SystemClock.uptimeMillis()
            // Down and up at the item's centre, 50 ms apart, make a tap rather than a long press.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
            idle(1)
        }

        /** an app [label] with a launcher activity `[pkg].Main`, installed as the package manager keeps it */
        fun install(pkg: String, label: String) {
            val appInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
            pm.installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = appInfo })
            // The MAIN/LAUNCHER filter makes the app show up in queries for launchable apps.
            pm.addOrUpdateActivity(ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; nonLocalizedLabel = label; applicationInfo = appInfo })
            pm.addIntentFilterForActivity(ComponentName(pkg, "$pkg.Main"), IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }

        /** another launcher, installed and chosen as the default home */
        fun otherDefaultHome() {
            install("com.other.home", "Other Home")
            val other = ComponentName("com.other.home", "com.other.home.Main")
            val home = IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_HOME); addCategory(Intent.CATEGORY_DEFAULT) }
            val pm = RuntimeEnvironment.getApplication().packageManager
            shadowOf(pm).addIntentFilterForActivity(other, home)
            // The preferred activity makes the other launcher the default home.
            pm.addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, other)
        }

        /** Splash, its policy dialog agreed to if it shows, then the Home it starts, with its start-up played */
        fun start(): HomeScreen {
            // a test is a new process: the bus forgets the launchers of the tests before (their activities never end)
            EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
            val splash: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            // The agree button is pressed only when the policy dialog is showing. Each ?. skips
            // the press when the dialog is absent.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.btn_agree)?.performClick()
            // Home is built from the intent Splash started.
            val intent = shadowOf(splash).nextStartedActivity
            val screen = HomeScreen(Robolectric.buildActivity(Home::class.java, intent).setup())
            // Start-up gets 30 s of looper time.
            idle(30)
            // what the start-up itself asked for (a permission request) is not what a test's step starts
            while (screen.nextStarted() != null) Unit
            return screen
        }
    }
}
