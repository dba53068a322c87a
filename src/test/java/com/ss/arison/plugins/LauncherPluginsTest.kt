/*
 * Robolectric tests that drive the launcher's home screen through the HomeScreen helpers and find
 * plugin views by walking the view tree. The first test writes two plugin slots to PluginSettings
 * before HomeScreen.start, so the settings are in place when the home screen is built. It then
 * picks a plugin in the slot's config dialog and checks that both the stored slot and that slot's
 * view change, while the other slot stays as it was. The second test sets up pop-up windows in
 * InternalConfigs, types one character at a time and records how many windows are shown after
 * each.
 */
package com.ss.arison.plugins

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.a2is.hud.R
import com.ss.aris.PluginRegistry
import com.ss.arison.plugins.imp.MatrixEffect
import com.ss.berris.home.HomeScreen
import com.ss.views.RadarView
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The plugin slots and pop-up plugin windows of the launcher. */
@RunWith(RobolectricTestRunner::class)
class LauncherPluginsTest {

    /**
     * A getter, so each use reads the application of the current Robolectric environment instead
     * of one captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Depth-first list of a view and all of its descendants, with the view itself first; a view
     * that is not a ViewGroup yields only itself. The assertions use it to find a plugin view at
     * any depth inside a slot.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    @Test
    fun slotsFillFromTheSettingsAndAPickedPluginReplacesOne() {
        // Slot keys 1 and 2 map to plugin ids 10 and 5, and the asserts below expect child 0 to
        // hold the radar and child 1 the matrix effect, so slot numbers start at 1 while child
        // indices start at 0.
        PluginSettings(app).putSlot(1, 10) // radar
        PluginSettings(app).putSlot(2, 5) // matrix
        val screen = HomeScreen.start()
        val slots = screen.home.findViewById<ViewGroup>(R.id.plugins)
        assertEquals(2, slots.childCount)
        assertTrue(all(slots.getChildAt(0)).any { it is RadarView })
        assertTrue(all(slots.getChildAt(1)).any { it is MatrixEffect })

        // the slot's config button offers the plugins; the pick goes to the launcher's PluginConsoleHandler
        slots.getChildAt(0).findViewById<View>(R.id.btn_config).performClick()
        HomeScreen.idle()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        // The list position is the plugin's index in PluginRegistry.getPlugins(), so the test
        // relies on the dialog listing plugins in registry order. Looking the plugin up by id 40
        // means the test does not depend on where that plugin sits in the list.
        val picked = PluginRegistry.getPlugins().indexOfFirst { it.id == 40 }
        HomeScreen.tapItem(list, picked)
        // Slot 1 now stores 40, and the first child view is rebuilt in place: its radar is gone
        // and plugin 40's tracking view appears, while slot 2's matrix effect is untouched.
        assertEquals(40, PluginSettings(app).getSlot(1))
        assertTrue(all(slots.getChildAt(0)).none { it is RadarView })
        assertTrue(all(slots.getChildAt(0)).any { it.id == R.id.p40_tracking_view })
        assertTrue(all(slots.getChildAt(1)).any { it is MatrixEffect })
    }

    @Test
    fun aPopUpWindowOpensAtTheConfiguredGapAndCloses() {
        // Enables pop-up windows, sets the gap to 2 and registers one plugin window URI with
        // widgetId 10, all before the home screen starts.
        InternalConfigs(app).apply {
            setWindowTypeEnabled(true)
            setWindowTypeGap(2)
            addWindowTypeList("plugin://window?widgetId=10")
        }
        val screen = HomeScreen.start()
        val windows = screen.home.findViewById<ViewGroup>(R.id.new_window_place_holder)
        val shown = ArrayList<Int>()
        for (c in "conf") {
            screen.type(c.toString())
            shown.add(windows.childCount)
        }
        // With a gap of 2, no window is shown after the first two characters and one appears after
        // the third; the fourth keeps it at one, giving the counts 0, 0, 1, 1.
        assertEquals(listOf(0, 0, 1, 1), shown)
        val window = windows.getChildAt(0)
        assertTrue(all(window).any { it is RadarView })

        // Here the window's config button closes the window and leaves the placeholder empty.
        window.findViewById<View>(R.id.btn_config).performClick()
        HomeScreen.idle()
        assertEquals(0, windows.childCount)
        // the first close asks whether windows keep popping up
        assertTrue(screen.texts().contains("Windows pop up as you type. Keep them or disable them?"))
    }
}
