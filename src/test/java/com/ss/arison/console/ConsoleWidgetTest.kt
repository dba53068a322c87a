package com.ss.arison.console

import android.content.Intent
import android.os.BatteryManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.a2is.hud.R
import com.ss.arison.events.WidgetIdChangedEvent
import com.ss.berris.home.HomeScreen
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.feed.NotificationEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The console widget of the launcher (configurations.consoleWidgetId), each family showing its live data. */
@RunWith(RobolectricTestRunner::class)
class ConsoleWidgetTest {

    /** chooses the console widget as the widget dialog does: the setting, then the event */
    private fun HomeScreen.showWidget(id: Int): ViewGroup {
        InternalConfigs(home).consoleWidgetId = id
        EventBus.getDefault().post(WidgetIdChangedEvent(id))
        HomeScreen.idle(1)
        return home.findViewById(R.id.console_container)
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    private fun battery(screen: HomeScreen, level: Int) {
        screen.home.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theWidgetIdSwapsTheConsoleWidget() {
        val screen = HomeScreen.start()
        val console = screen.home.findViewById<ViewGroup>(R.id.console_container)
        assertTrue(texts(console).any { it.contains("Initialization completed.") })

        // the terminal task monitor (12) takes the display's place and ticks the time
        screen.showWidget(12)
        assertFalse(texts(console).any { it.contains("Initialization completed.") })
        val now = SimpleDateFormat("HH:mm", Locale.ENGLISH).format(Date())
        assertTrue(texts(console).toString(), texts(console).any { it.startsWith("Current time: $now") })
        assertEquals(1, console.childCount)

        // and back to the console display, which shows what the console writes
        screen.showWidget(0)
        screen.launcher.input("swapped back")
        HomeScreen.idle(3)
        assertTrue(texts(console).any { it.contains("swapped back") })
    }

    @Test
    fun statusWidgetsShowTheBattery() {
        val screen = HomeScreen.start()
        // Ironman suit, terminal task monitor
        for (id in listOf(5, 12)) {
            val console = screen.showWidget(id)
            battery(screen, 42)
            assertTrue("widget $id: ${texts(console)}", texts(console).any { it.contains("42%") })
            battery(screen, 17)
            assertTrue("widget $id: ${texts(console)}", texts(console).any { it.contains("17%") })
        }
    }

    @Test
    fun codeWidgetsKeepTyping() {
        val screen = HomeScreen.start()
        // rolling code, coding Batman, terminal, notifications console (its boot log)
        for (id in listOf(11, 14, 12, 4)) {
            val console = screen.showWidget(id)
            val before = texts(console)
            HomeScreen.idle(1)
            assertNotEquals("widget $id", before, texts(console))
        }
    }

    @Test
    fun notificationsConsoleShowsAnIncomingNotification() {
        val screen = HomeScreen.start()
        val console = screen.showWidget(4)
        EventBus.getDefault().post(NotificationEvent(screen.home.packageName, "Dinner", "at eight", null))
        HomeScreen.idle(2)
        assertTrue(texts(console).toString(), texts(console).any { it.contains("Dinner") && it.contains("at eight") })
    }
}
