/*
 * Checks that InternalConfigs and AppPrefs keep their values in storage shared across instances.
 * Each step builds a new instance, so every check reads what an earlier instance wrote. The first
 * test covers defaults and the console settings that the settings page writes. The second covers
 * one-shot first-use flags, campaign counters, and AppPrefs' unlocks and first-install flag.
 */
package indi.shinado.piping.config

import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.berris.impl.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun consoleSettingsKeepTheirValuesAndDefaultsAcrossInstances() {
        // the launcher reads its settings through InternalConfigs(context), the settings page writes them through
        // InternalConfigs(context, packageName): both see the same values
        val launcher = InternalConfigs(context)
        // Defaults on a fresh install are style 0, no bottom widget (-1), file system off and
        // plugins shown; getters that take a default return it when nothing is stored.
        assertEquals(0, launcher.consoleStyle)
        assertEquals(-1, launcher.bottomWidgetId)
        assertFalse(launcher.isFilesystemEnabled)
        assertTrue(launcher.showPlugins())
        assertEquals(11, launcher.getTextSize(11))
        assertEquals(0x123456, launcher.getTextColor(ITextureAris.ColorType.PIPE, 0x123456))
        assertTrue(launcher.getBoolean("console_locked", true))

        val settings = InternalConfigs(context, context.packageName)
        settings.consoleStyle = 3
        // After these writes isFilesystemEnabled reads true, although no setter of its own is
        // called.
        settings.bottomWidgetId = 0
        settings.setTextColor(ITextureAris.ColorType.PIPE, 0xFF0000)
        settings.addWindowTypeList("clock")
        // Added twice but stored once: the list reads clock; below.
        settings.addWindowTypeList("clock")
        // Indexing assignment form of the boolean setter.
        settings["console_locked"] = false

        val again = InternalConfigs(context)
        assertEquals(3, again.consoleStyle)
        assertTrue(again.isFilesystemEnabled)
        assertEquals(0xFF0000, again.getTextColor(ITextureAris.ColorType.PIPE, 0x123456))
        // A colour set for PIPE does not carry over to THEME, which still returns its default.
        assertEquals(0x123456, again.getTextColor(ITextureAris.ColorType.THEME, 0x123456))
        assertEquals("clock;", again.windowTypeList)
        assertFalse(again.getBoolean("console_locked", true))
    }

    @Test
    fun firstUseAndCampaignCountsAndAppPrefsAreKept() {
        // isFirstTimeUsing consumes itself: it returns true once, then false.
        assertTrue(InternalConfigs(context).isFirstTimeUsing("long_tap_to_add"))
        assertFalse(InternalConfigs(context).isFirstTimeUsing("long_tap_to_add"))
        // isFirstTimeWith does not consume itself; it stays true until clearFirstTimeWith is
        // called.
        assertTrue(InternalConfigs(context).isFirstTimeWith("rate_us"))
        assertTrue(InternalConfigs(context).isFirstTimeWith("rate_us"))
        InternalConfigs(context).clearFirstTimeWith("rate_us")
        assertFalse(InternalConfigs(context).isFirstTimeWith("rate_us"))

        // CampaignManager takes the new count as the index of the next campaign theme
        assertEquals(1, InternalConfigs(context).updateCampaignLastDisplayTime("display_campaign_themes"))
        assertEquals(2, InternalConfigs(context).updateCampaignLastDisplayTime("display_campaign_themes"))
        assertEquals(2, InternalConfigs(context).getCampaignDisplayTimes("display_campaign_themes"))
        // The update also stores a timestamp above zero.
        assertTrue(InternalConfigs(context).getCampaignLastDisplayTime("display_campaign_themes") > 0)

        assertFalse(AppPrefs(context).isPremiumVip)
        // Empty before any item is unlocked.
        assertEquals("", AppPrefs(context).unlockedItems)
        AppPrefs(context).unlockItem("color")
        assertTrue(AppPrefs(context).unlockedItems.contains("color"))
        // consumeFirstInstall returns true only on its first call.
        assertTrue(AppPrefs(context).consumeFirstInstall())
        assertFalse(AppPrefs(context).consumeFirstInstall())
        assertTrue(AppPrefs(context).getInstalledTime() > 0)
    }
}
