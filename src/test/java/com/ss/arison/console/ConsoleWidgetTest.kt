package com.ss.arison.console

import android.app.ActivityManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.a2is.hud.R
import com.ss.arison.DrawableResources
import com.ss.arison.events.WidgetIdChangedEvent
import com.ss.arison.plugins.imp.MatrixEffect
import com.ss.berris.home.HomeScreen
import com.ss.globe.view.GlobeView
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.feed.NotificationService
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The console widget of the launcher (configurations.consoleWidgetId), each family showing its live data. */
@RunWith(RobolectricTestRunner::class)
class ConsoleWidgetTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** chooses the console widget as the widget picker does (WidgetItemClickListener): the setting, then the event */
    private fun HomeScreen.choose(id: Int): ViewGroup {
        // The setting is stored before the event is posted, so whatever handles the event finds
        // the new id already saved.
        InternalConfigs(home).consoleWidgetId = id
        EventBus.getDefault().post(WidgetIdChangedEvent(id))
        // One second of frames so the new widget draws before its container is read.
        frames(1)
        return home.findViewById(R.id.console_container)
    }

    /** lets the seconds pass a frame at a time: a paused Choreographer draws one frame per step of the clock */
    private fun frames(seconds: Int) = repeat(seconds * 20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    private fun texts(v: View) = HomeScreen.visible(v).filterIsInstance<TextView>().map { it.text.toString() }

    /** shows the time now (or a minute ago, should the minute have turned since the widget ticked) */
    private fun shows(texts: List<String>, prefix: String) {
        val f = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        // The minute before is accepted too: a widget that ticked at 12:59:59 still shows 12:59
        // when checked at 13:00.
        val times = listOf(f.format(Date(System.currentTimeMillis() - 60_000)), f.format(Date()))
        assertTrue(texts.toString(), texts.any { t -> times.any { t.startsWith(prefix + it) } })
    }

    @Test
    fun eachConsoleWidgetFamilyShowsItsLiveData() {
        // the device's battery as Android keeps it: a sticky broadcast a widget hears when it registers
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100))
        // the chosen widget is the one Home starts with: the Ironman suit
        InternalConfigs(app).consoleWidgetId = 5
        val screen = HomeScreen.start()
        var console = screen.home.findViewById<ViewGroup>(R.id.console_container)
        assertTrue(texts(console).toString(), texts(console).contains("42%"))
        assertTrue(texts(console).any { it.startsWith("....__IDESERVICE") })

        // the terminal task monitor: the time and the battery
        console = screen.choose(12)
        shows(texts(console), "Current time: ")
        assertTrue(texts(console).toString(), texts(console).any { it.startsWith("42%") })

        // rolling code scrolls on through its log; the coding Batman types its script
        console = screen.choose(11)
        // single() requires exactly one list in the widget.
        val list = HomeScreen.visible(console).filterIsInstance<RecyclerView>().single()
        val first = texts(list).first()
        // One second of the clock is enough for the log's first visible line to change.
        HomeScreen.idle(1)
        assertNotEquals(first, texts(list).first())
        console = screen.choose(14)
        assertTrue(texts(console).any { it.startsWith("....__IDESERVICE") })

        // the notifications console shows what another app posts, as the listener service hears it; it asks for
        // the access until it is given and once it is taken away
        console = screen.choose(4)
        val askAccess = console.findViewById<View>(R.id.tap_4_permission)
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        val posted = Notification.Builder(app, "c").setContentTitle("Dinner").setContentText("at eight").build()
        // Posted as this app's own package with notification id 1, as the listener would receive
        // it.
        service.onNotificationPosted(StatusBarNotification(
            app.packageName, app.packageName, 1, null, 0, 0, posted, Process.myUserHandle(), null, System.currentTimeMillis()))
        HomeScreen.idle(1)
        assertTrue(texts(console).toString(), texts(console).any { it.contains("Dinner") && it.contains("at eight") })
        // Connecting hides the permission prompt, and disconnecting shows it again.
        service.onListenerConnected()
        assertEquals(View.GONE, askAccess.visibility)
        service.onListenerDisconnected()
        assertEquals(View.VISIBLE, askAccess.visibility)

        // the animated ones: matrix rain, a location map
        assertTrue(HomeScreen.visible(screen.choose(2)).any { it is MatrixEffect })
        assertTrue(texts(screen.choose(3)).contains("CODE X"))
    }

    @Test
    fun tappingANotificationWhoseAppCancelledItsIntentDoesNotCrash() {
        val screen = HomeScreen.start()
        // another app posts a notification and then cancels the intent it opens
        val open = PendingIntent.getActivity(app, 0, Intent(Intent.ACTION_VIEW), PendingIntent.FLAG_IMMUTABLE)
        val posted = Notification.Builder(app, "c").setContentTitle("Parcel").setContentText("delivered").setContentIntent(open).build()
        // Cancelled before posting, so sending it from the row would throw CanceledException.
        open.cancel()
        Robolectric.buildService(NotificationService::class.java).create().get().onNotificationPosted(StatusBarNotification(
            app.packageName, app.packageName, 2, null, 0, 0, posted, Process.myUserHandle(), null, System.currentTimeMillis()))
        HomeScreen.idle(1)
        // its row in the notification window is tapped
        val row = screen.views().filterIsInstance<TextView>().first { it.text.startsWith("Parcel") }
        // Taps item 0 of the nearest list holding the row.
        HomeScreen.tapItem(generateSequence(row.parent) { it.parent }.filterIsInstance<RecyclerView>().first(), 0)
        // The screen still shows the row, so home survived the tap.
        assertTrue(screen.texts().any { it.startsWith("Parcel") })
    }

    /** the art the shown image view [id] of the widget draws, as the resource it came from */
    private fun art(console: View, id: Int) =
        shadowOf(HomeScreen.visible(console).filterIsInstance<ImageView>().single { it.id == id }.drawable).createdFromResId

    @Test
    fun theEndlesslyAnimatedFamiliesShowTheirLiveDataOrTheirArt() {
        // their bars and charts animate without end: frames only at their own times
        ShadowChoreographer.setPaused(true)
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100))
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 1000; availMem = 630 })
        // the clock (its time is DockAndClockTest's): the battery and the memory in use
        InternalConfigs(app).consoleWidgetId = 7
        val screen = HomeScreen.start()
        frames(2)
        val clock = texts(screen.home.findViewById(R.id.console_container))
        assertTrue(clock.toString(), clock.containsAll(listOf("42%", "37%")))

        // the rest show no live data, only their art and animations: the Batman stats, the HUD, the image
        assertEquals(DrawableResources.profile_bane, art(screen.choose(15), R.id.u_widget_profile))
        assertEquals(DrawableResources.background_hud_1, art(screen.choose(25), R.id.globe_background))
        assertEquals(DrawableResources.background_hud_8, art(screen.choose(31), R.id.imageview))
        // and the globe, a page of the app's own assets
        val globe = HomeScreen.visible(screen.choose(13)).filterIsInstance<GlobeView>().single()
        // The URL is turned back into an asset path; open throws if the page is not among the
        // app's assets.
        app.assets.open(shadowOf(globe).lastLoadedUrl.removePrefix("file:///android_asset/")).close()
    }

    @Test
    fun changingTheWidgetIdWhileHomeRunsSwapsTheWidget() {
        val screen = HomeScreen.start()
        val console = screen.home.findViewById<ViewGroup>(R.id.console_container)
        // the console display shows its lines as plain text, with their spaces and line breaks
        assertTrue(texts(console).toString(), texts(console).any { it.contains("Access granted\nLoading configurations...") })

        // the terminal task monitor takes the console display's place
        screen.choose(12)
        // The monitor replaced the display instead of being added beside it.
        assertEquals(1, console.childCount)
        assertNull(console.findViewWithTag<View>("displayView"))
        shows(texts(console), "Current time: ")

        // and back to the console display, which shows what the console writes
        screen.choose(0)
        screen.launcher.input("swapped back")
        HomeScreen.idle(1)
        assertTrue(texts(console).toString(), texts(console).contains("swapped back"))
    }

    @Test
    fun theDisplayWindowShowsTheAutoInputLog() {
        // auto input on with its log; the display window shows beside a console widget that is not the display
        InternalConfigs(app).apply { isAutoInputEnabled = true; autoInputString = "scan ports\nopen gate"; consoleWidgetId = 12 }
        val screen = HomeScreen.start()
        val window = screen.home.window.decorView.findViewWithTag<RecyclerView>("displayView")
        // Lines of one entry share a TextView, joined by "\n".
        assertTrue(texts(window).toString(), texts(window).any { it.startsWith("wsp_stp_auth_build.bui\nAccount") })

        // each time results show, the next line of the log
        screen.type("co")
        assertTrue(texts(window).toString(), texts(window).containsAll(listOf("scan ports", "open gate")))
    }

    @Test
    @Config(qualifiers = "land")
    fun inLandscapeHomeShowsTheLandscapeConsoleWidgetTyping() {
        val screen = HomeScreen.start()
        val holder = screen.home.findViewById<ViewGroup>(R.id.land_widget_holder)
        assertTrue(texts(holder).toString(), texts(holder).any { it.startsWith("aris console version 3.2") && it.endsWith("Aris Console version 3.2") })
        assertTrue(texts(holder).any { it.endsWith("test_mode off;\n}") })
    }
}
