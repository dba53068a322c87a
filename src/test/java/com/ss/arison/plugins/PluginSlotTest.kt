/*
 * Builds a plugin for a slot through PluginManager with a proxy console, renders its framed
 * display view and checks the content view, the title and the start callback. The proxy answers
 * each console method with a default chosen by return type, so the plugin can be built without a
 * real console. The start callback is only checked after the main looper has advanced by one
 * second, and destroy runs last.
 */
package com.ss.arison.plugins

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.arison.ViewIds
import com.ss.views.RadarView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PluginSlotTest {

    // a console that answers every call with nothing (the window only reads its typeface)
    private val console = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AdvanceConsole::class.java)) { _, m, _ ->
        when (m.returnType) {
            // Primitive return types need non-null answers, because a proxy that returns null for
            // a boolean or int method throws when the value is unboxed. String methods get
            // "console" and all other reference types get null.
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            String::class.java -> "console"
            else -> null
        }
    } as AdvanceConsole

    @Test
    fun slotPluginOpensInItsWindow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        // slot 1 set to the radar plugin (10), shown in frame style 0
        val plugin = PluginManager.instance.createPlugin(1, 10, activity, console, container)
        assertEquals(1, plugin.pluginId)
        assertEquals(10, plugin.pluginConfig.id)

        // Frame style 0; the returned window wraps the plugin's content view and shows the
        // plugin's name as its title.
        val window = plugin.createDisplayView(0)
        container.addView(window)
        val content = window.findViewById<ViewGroup>(ViewIds.content)
        assertTrue(content.getChildAt(0) is RadarView)
        assertEquals(plugin.getName(), window.findViewById<TextView>(ViewIds.title).text.toString())

        var started = false
        plugin.start { started = true }
        // The start callback is delivered through the main looper, so time is advanced by one
        // second before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertTrue(started)
        plugin.destroy()
    }
}
