/*
 * Applying a theme given as a JSON string stores its values in InternalConfigs and posts font,
 * bottom-widget and applied events on the default EventBus. The test registers itself as a
 * subscriber around the call, then reads the stored values back and checks which events arrived.
 * Registration must come before the apply call, or no event is captured.
 */
package com.ss.berris.configs

import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.events.TerminalFontChangeEvent
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.arison.events.WidgetChangedEvent
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeConfigManagerTest {

    private val fonts = mutableListOf<String>()
    private val bottomWidgets = mutableListOf<Int>()
    private val applied = mutableListOf<String>()

    @Subscribe
    fun onFont(event: TerminalFontChangeEvent) { fonts.add(event.value) }

    @Subscribe
    fun onBottomWidget(event: WidgetChangedEvent) { bottomWidgets.add(event.widgetId) }

    @Subscribe
    fun onApplied(event: ThemeAppliedEvent) { applied.add(event.method) }

    @Test
    fun aThemeJsonIsStoredAndReachesTheLauncherSubscribers() {
        val context = RuntimeEnvironment.getApplication()
        // Holds every theme key with distinct values, so each assertion can tell which stored
        // field a value came from.
        val theme = JSONObject()
            .put("wallpaper", "").put("textSize", 14).put("initText", "hello").put("consoleOutput", "> ")
            .put("executingString", "run %s").put("colorBase", 0xff00ff00.toInt()).put("colorApp", 1).put("colorContact", 2)
            .put("colorPipe", 3).put("colorTheme", 0xffff0000.toInt()).put("keyboardButtonColor", 4).put("keyboardBackground", 5)
            .put("keyboardTextColor", 6).put("InputMethod", 0).put("keyboardStyle", 2).put("displaySymbols", true)
            .put("terminalTypeface", "digital.ttf").put("bottomWidgetId", 7)
        // Unregistering in finally keeps this instance off the bus even if the apply call throws.
        EventBus.getDefault().register(this)
        try {
            // The last argument, "store", is the method the ThemeAppliedEvent must carry back, as
            // checked at the end.
            ThemeConfigManager.applyThemeFromString(context, theme.toString(), "preview.png", 0, "store")
        } finally {
            EventBus.getDefault().unregister(this)
        }

        // A fresh InternalConfigs on the app's package name reads what the apply call stored, not
        // an in-memory copy.
        val configs = InternalConfigs(context, context.packageName)
        assertEquals(14, configs.getTextSize(0))
        assertEquals("hello", configs.initText)
        assertEquals(0xff00ff00.toInt(), configs.getTextColor(ITextureAris.ColorType.BASE, 0))
        assertEquals(0xffff0000.toInt(), configs.getTextColor(ITextureAris.ColorType.THEME, 0))
        assertEquals(2, configs.keyboardStyle)
        assertEquals("digital.ttf", configs.getTerminalTypeface(""))
        assertEquals(7, configs.bottomWidgetId)
        // One entry per list means each event was posted exactly once for a single apply.
        assertEquals(listOf("digital.ttf"), fonts)
        assertEquals(listOf(7), bottomWidgets)
        assertEquals(listOf("store"), applied)
    }
}
