/*
 * Builds a ConfigAdapter with a group header and two boolean rows, lays it out in a real
 * RecyclerView, and checks which switch taps write through their row callbacks. The adapter is
 * given false and "sound": the row keyed "sound" takes its tap and stores "true", while the row
 * keyed "vibrate" only calls the premium listener and leaves its switch, value and callback
 * untouched.
 */
package com.ss.berris.configs

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.a2is.hud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigAdapterTest {

    @Test
    fun switchesChangeUnlockedSettingsAndAskForPremiumOnLockedOnes() {
        val context = RuntimeEnvironment.getApplication()
        val changes = mutableListOf<Pair<Int, String>>()
        var premiumAsked = 0
        val adapter = ConfigAdapter(context, false, "sound", object : ConfigAdapter.PremiumListener {
            override fun onGoPremium() {
                premiumAsked++
            }
        })
        // Each row's callback gets its adapter position and the new value as a string; the header
        // sits at 0, so sound is 1 and vibrate is 2.
        val sound = ConfigItem(ConfigItem.getBooleanType(), android.R.string.ok, 0, "false", { i, v -> changes.add(i to v) }, "sound")
        val vibrate = ConfigItem(ConfigItem.getBooleanType(), android.R.string.cancel, 0, "false", { i, v -> changes.add(i to v) }, "vibrate")
        adapter.setNewData(listOf(ConfigItem(android.R.string.copy), sound, vibrate))

        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Measured and laid out by hand at 480 × 800 so the RecyclerView creates its children
        // without being attached to a window.
        recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        )
        recyclerView.layout(0, 0, 480, 800)

        assertEquals("Copy", (recyclerView.getChildAt(0) as TextView).text.toString())
        assertEquals("OK", recyclerView.getChildAt(1).findViewById<TextView>(R.id.config_title).text.toString())

        recyclerView.getChildAt(1).findViewById<Switch>(R.id.config_value).performClick()
        assertEquals(listOf(1 to "true"), changes)
        assertEquals("true", sound.value)

        val lockedSwitch = recyclerView.getChildAt(2).findViewById<Switch>(R.id.config_value)
        lockedSwitch.performClick()
        // The locked switch is put back unchecked and vibrate's value stays "false" after the tap.
        assertFalse(lockedSwitch.isChecked)
        assertEquals("false", vibrate.value)
        assertEquals(1, premiumAsked)
        // Still one change: the locked tap added none.
        assertEquals(1, changes.size)
    }
}
