package com.ss.berris.configs

import android.Manifest
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flask.colorpicker.ColorPickerView
import com.ss.a2is.hud.R
import com.ss.berris.home.HomeScreen
import com.ss.berris.terminal.TerminalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings changed on the settings page (ConfigFragment rows) while Home runs: the console launcher shows them. */
@RunWith(RobolectricTestRunner::class)
class SettingsReachLauncherTest {

    private lateinit var screen: HomeScreen
    private lateinit var settings: ConfigFragment

    /** "config" typed on the console, then what it starts: ConfigActivity, which opens the settings page */
    private fun openSettings() {
        screen = HomeScreen.start()
        screen.type("config")
        screen.enter()
        Robolectric.buildActivity(ConfigActivity::class.java, screen.nextStarted()).setup()
        val page = Robolectric.buildActivity(TerminalActivity::class.java, screen.nextStarted()).setup().get()
        HomeScreen.idle()
        settings = page.supportFragmentManager.fragments.single() as ConfigFragment
    }

    private fun index(title: Int) = settings.adapter.data.indexOfFirst { it.title == title && it.type != ConfigItem.getGroupType() }

    /** the row with this title as the list shows it, scrolled into view */
    private fun row(title: Int): View {
        val rv = settings.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val i = index(title)
        rv.scrollToPosition(i)
        HomeScreen.idle(1)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun tap(title: Int) {
        val r = row(title)
        (if (r.findViewById<View>(R.id.config_value) is android.widget.Switch) r.findViewById(R.id.config_value) else r).performClick()
        HomeScreen.idle(1)
    }

    /** a row locked for non-premium users: premium cannot be had from the billing stand-in, so the row's own action
     * is run the way ConfigAdapter runs it for a premium user */
    private fun runLocked(title: Int, value: String) {
        val i = index(title)
        settings.adapter.data[i].onClick(i, value)
        HomeScreen.idle(1)
    }

    private fun enterText(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.config_input_input).setText(text)
        dialog.findViewById<View>(R.id.config_input_btn_done).performClick()
        HomeScreen.idle(1)
    }

    private fun pickColour(color: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        all(dialog.window!!.decorView).filterIsInstance<ColorPickerView>().single().setColor(color)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        HomeScreen.idle(1)
    }

    private fun all(v: View): List<View> = listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    private fun keys() = screen.views().filterIsInstance<TextView>().filter { it.text.toString() == "q" }

    @Test
    fun displaySettingsReachTheConsole() {
        openSettings()

        tap(R.string.title_config_user_name)
        enterText("neo")
        assertTrue(screen.texts().any { it.startsWith("neo:") })

        tap(R.string.title_config_text_color)
        pickColour(0xffff0000.toInt())
        screen.type("ab")
        val typed = screen.views().filterIsInstance<TextView>().first { it.text.toString().endsWith("ab") }
        assertEquals(0xffff0000.toInt(), typed.currentTextColor)

        runLocked(R.string.title_config_font, "1")
        assertEquals("digital.ttf", settings.configurations.getTerminalTypeface(""))
        assertTrue(typed.typeface != android.graphics.Typeface.MONOSPACE)
    }

    @Test
    fun keyboardSettingsReachTheConsoleKeyboard() {
        openSettings()
        runLocked(R.string.title_config_keyboard_style, "3")
        runLocked(R.string.title_config_keyboard_display_symbols, "true")
        val key = keys().single()
        assertEquals(3f * key.resources.displayMetrics.density, (key.background as GradientDrawable).cornerRadius)
        assertTrue(screen.texts().contains("1"))
    }

    @Test
    fun contactsOnAskForThePermissionAndTheConsoleLoadsThem() {
        openSettings()
        // contacts on: the runtime permission is asked; once granted the console loads its contacts
        tap(R.string.title_config_result_contact)
        val perms = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE)
        assertTrue(shadowOf(settings.requireActivity()).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_CONTACTS))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        settings.onRequestPermissionsResult(0, perms, IntArray(3))
        HomeScreen.idle(10)
        assertTrue(screen.launcher.getPipeManager().getBasePipeById(1) != null)

        tap(R.string.title_config_result_contact)
        assertEquals(null, screen.launcher.getPipeManager().getBasePipeById(1))
    }

    @Test
    fun aLockedRowAsksForPremiumAndChangesNothing() {
        openSettings()
        val before = settings.configurations.getTextColor(com.ss.aris.open.console.functionality.ITextureAris.ColorType.THEME, 7)
        tap(R.string.title_config_theme_color)
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it is AlertDialog })
        assertEquals(before, settings.configurations.getTextColor(com.ss.aris.open.console.functionality.ITextureAris.ColorType.THEME, 7))
        assertEquals("0", settings.adapter.data[index(R.string.title_config_theme_color)].value)
    }

    @Test
    fun backAfterAChangeLeavesTheFormerSettingsToRestore() {
        openSettings()
        val before = settings.buildConfigJson()
        tap(R.string.title_config_text_color)
        pickColour(0xff00ff00.toInt())
        settings.requireActivity().onBackPressed()
        assertEquals(before, settings.configurations.restoredTheme)
        assertTrue(settings.configurations.hasConfigChanged())
    }
}
