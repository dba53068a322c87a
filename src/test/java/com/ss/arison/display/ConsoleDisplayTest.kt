/*
 * Wires a ConsoleDisplayView onto the inflated console display layout inside a bare activity, then
 * checks three things: a typed line reports through its callback once shown, a clear asked for
 * while a line is being typed waits for that line and then empties the list, and a line typed
 * after the clear appears in the list's first row. The main looper's clock is advanced by hand
 * after each step, so every effect the display posts has run before the assertions.
 */
package com.ss.arison.display

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.aris.open.console.Console
import com.ss.aris.open.console.text.OnMessageDisplayedCallback
import com.ss.arison.LayoutRes
import indi.shinado.piping.pipes.core.PipeManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ConsoleDisplayTest {

    @Test
    fun consoleDisplayTypesOutLinesAndClears() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A Console whose every method returns null, built as a dynamic proxy so the display can
        // be connected without a real console.
        val console = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Console::class.java)) { _, _, _ -> null } as Console
        // the console widget's screen, as ConsoleDisplayWidget connects it
        val root = LayoutInflater.from(activity).inflate(LayoutRes.widget_console_display, null)
        // Attaching the root to the activity's window lets the RecyclerView lay out its rows,
        // which getChildAt(0) below needs.
        activity.setContentView(root)
        val display = ConsoleDisplayView()
        display.connect(activity, console, PipeManager(), root)
        val lines = root.findViewWithTag<RecyclerView>("displayView")

        val shown = ArrayList<String>()
        display.input("hello world", OnMessageDisplayedCallback { shown.add("hello") })
        // Asked for right after the input, while that line is still being typed.
        display.clear(true) // waits for the line being typed
        // Two seconds on the main looper's clock let the typing finish and the deferred clear run.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals(listOf("hello"), shown)
        // The callback ran exactly once before the clear emptied the adapter.
        assertEquals(0, lines.adapter!!.itemCount)

        display.input("second line", null)
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        // The new line is the first row, so the clear removed the earlier rows.
        assertEquals("second line", (lines.getChildAt(0) as TextView).text.toString())
    }
}
