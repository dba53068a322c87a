package com.ss.berris.configs

import android.os.Looper
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.ss.a2is.hud.R
import com.ss.berris.terminal.TerminalActivity
import indi.shinado.piping.config.InternalConfigs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfigFragmentTest {

    private fun clickSwitch(list: RecyclerView, title: Int) {
        val index = (list.adapter as ConfigAdapter).data.indexOfFirst { it.title == title }
        list.scrollToPosition(index)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<CompoundButton>(R.id.config_value).performClick()
    }

    @Test
    fun settingsOpenInTheTerminalPageAndStoreFreeRowsButNotLockedOnes() {
        val config = Robolectric.buildActivity(ConfigActivity::class.java).setup().get()
        val page = Robolectric.buildActivity(TerminalActivity::class.java, shadowOf(config).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        val titles = (list.adapter as ConfigAdapter).data.map { it.title }
        assertTrue(titles.containsAll(listOf(R.string.title_config_display, R.string.title_config_font, R.string.title_config_keyboard)))

        val configs = InternalConfigs(page, page.packageName)
        val drawer = configs.isAppDrawerEnabled
        clickSwitch(list, R.string.title_config_enable_app_drawer)
        assertEquals(!drawer, InternalConfigs(page, page.packageName).isAppDrawerEnabled)

        // keyboard rows need premium; the billing stand-in is unpaid, so the sound setting stays as it was
        val sound = configs.isKeyboardSoundEffectEnabled
        clickSwitch(list, R.string.title_config_keyboard_sound_effect)
        assertEquals(sound, InternalConfigs(page, page.packageName).isKeyboardSoundEffectEnabled)
    }
}
