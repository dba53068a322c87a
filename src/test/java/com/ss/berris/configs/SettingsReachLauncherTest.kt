/*
 * Opens the settings page as a user does, typing config on the console so ConfigActivity starts
 * TerminalActivity holding a ConfigFragment, while the same HomeScreen keeps running; then it
 * changes rows and checks the console, keyboard, dock, windows or stored configs. Unlocked rows
 * are tapped in the list; locked ones go through runLocked, which calls the row's onClick
 * directly. Colour, text and list rows open dialogs that pickColour, enterText and tapItem finish,
 * each followed by an idle so the change reaches Home before the checks. openSettings sets screen,
 * settings and page, which every helper reads, so most tests call it first.
 */
package com.ss.berris.configs

import android.Manifest
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flask.colorpicker.ColorPickerView
import com.ss.a2is.hud.R
import com.ss.arison.ViewIds
import com.ss.berris.home.HomeScreen
import com.ss.berris.impl.AppPrefs
import com.ss.berris.market.CloudRows
import com.ss.berris.saas.LeanCloudObject
import com.ss.berris.terminal.TerminalActivity
import com.ss.berris.themes.Theme2
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings changed on the settings page (ConfigFragment rows) while Home runs: the console launcher shows them. */
@RunWith(RobolectricTestRunner::class)
class SettingsReachLauncherTest {

    /**
     * Set by openSettings, or by the test itself when it needs only Home.
     */
    private lateinit var screen: HomeScreen
    private lateinit var settings: ConfigFragment
    private lateinit var page: TerminalActivity

    /** "config" typed on the console, then what it starts: ConfigActivity, which opens the settings page */
    private fun openSettings() {
        screen = HomeScreen.start()
        screen.type("config")
        screen.enter()
        // ConfigActivity is set up only so that it starts the settings page; its instance is not
        // kept.
        Robolectric.buildActivity(ConfigActivity::class.java, screen.nextStarted()).setup()
        openPage()
    }

    /** the settings page started last (TerminalActivity holding the ConfigFragment) */
    private fun openPage() {
        // nextStarted here is the intent ConfigActivity started. After the idle the fragment is
        // attached; single() fails unless exactly one ConfigFragment is present.
        page = Robolectric.buildActivity(TerminalActivity::class.java, screen.nextStarted()).setup().get()
        HomeScreen.idle()
        settings = page.supportFragmentManager.fragments.filterIsInstance<ConfigFragment>().single()
    }

    /**
     * Group rows can carry the same title as a setting row, so they are skipped; −1 when no row
     * has the title, as with the icon pack rows before they load.
     */
    private fun index(title: Int) = settings.adapter.data.indexOfFirst { it.title == title && it.type != ConfigItem.getGroupType() }

    /** the row with this title as the list shows it, scrolled into view */
    private fun row(title: Int): View {
        val rv = settings.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val i = index(title)
        // Scrolled first and idled so the row is laid out; findViewHolderForAdapterPosition
        // returns null for a row off screen, and the !! then fails.
        rv.scrollToPosition(i)
        HomeScreen.idle(1)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun tap(title: Int) {
        // A switch row is clicked on its switch, any other row on the whole row, matching where
        // each kind takes clicks.
        val r = row(title)
        (if (r.findViewById<View>(R.id.config_value) is android.widget.Switch) r.findViewById(R.id.config_value) else r).performClick()
        HomeScreen.idle(1)
    }

    /** a row locked for non-premium users: premium cannot be had from the billing stand-in, so the row's own action
     * is run the way ConfigAdapter runs it for a premium user */
    private fun runLocked(title: Int, value: String) {
        val i = index(title)
        // Position and value go to the row's action as ConfigAdapter passes them, skipping the
        // lock.
        settings.adapter.data[i].onClick(i, value)
        HomeScreen.idle(1)
    }

    private fun enterText(text: String) {
        val dialog = ShadowDialog.getLatestDialog()
        // The text dialog is the latest one shown; Done both stores the text and closes it.
        dialog.findViewById<EditText>(R.id.config_input_input).setText(text)
        dialog.findViewById<View>(R.id.config_input_btn_done).performClick()
        HomeScreen.idle(1)
    }

    private fun pickColour(color: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // single() requires exactly one colour picker in the dialog's view tree.
        all(dialog.window!!.decorView).filterIsInstance<ColorPickerView>().single().setColor(color)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        HomeScreen.idle(1)
    }

    /**
     * Depth-first list of v and every view under it, v first.
     */
    private fun all(v: View): List<View> = listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /**
     * The console keyboard's "q" keys; several tests expect exactly one.
     */
    private fun keys() = screen.views().filterIsInstance<TextView>().filter { it.text.toString() == "q" }

    @Test
    fun displaySettingsReachTheConsole() {
        openSettings()

        tap(R.string.title_config_user_name)
        enterText("neo")
        // The console prompt takes the new user name as its prefix.
        assertTrue(screen.texts().any { it.startsWith("neo:") })

        tap(R.string.title_config_text_color)
        pickColour(0xffff0000.toInt())
        screen.type("ab")
        val typed = screen.views().filterIsInstance<TextView>().first { it.text.toString().endsWith("ab") }
        // The text typed after the change is drawn in the picked red.
        assertEquals(0xffff0000.toInt(), typed.currentTextColor)

        runLocked(R.string.title_config_font, "1")
        // Font choice "1" is stored as digital.ttf.
        assertEquals("digital.ttf", settings.configurations.getTerminalTypeface(""))
        // The typed text no longer uses the monospace typeface.
        assertTrue(typed.typeface != android.graphics.Typeface.MONOSPACE)
    }

    @Test
    fun aStoredThemeShowsAsASmallPreviewAboveTheRowsThatStayReachable() {
        // a theme kept on the phone (as the store keeps one), its screenshot a screen's size
        val shot = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "shot.png")
        // A 1080 × 1920 screenshot written to the cache, saved as a theme before the page opens.
        shot.outputStream().use { Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        Theme2(LeanCloudObject().apply { put("screenshot", "file://" + shot.path) }).save()
        openSettings()
        // The stored theme shows as one item above the rows; the user-name row is then reached and
        // used to show the rows below still work.
        assertEquals(1, settings.requireView().findViewById<RecyclerView>(R.id.themesRv).adapter!!.itemCount)
        tap(R.string.title_config_user_name)
        enterText("neo")
        assertTrue(screen.texts().any { it.startsWith("neo:") })
        // Clears the saved theme rows at the end of the test.
        CloudRows.clear()
    }

    @Test
    fun autoInputOnOpensTheDisplayWindowWhoseConfigButtonOpensItsPage() {
        openSettings()
        tap(R.string.title_config_enable_auto_input)
        val windows = screen.home.findViewById<android.view.ViewGroup>(ViewIds.new_window_place_holder)
        // The last child is the window opened most recently, the display window auto input brings
        // up.
        val window = windows.getChildAt(windows.childCount - 1) as com.ss.arison.views.OverlayRelativeLayout
        assertTrue(all(window).any { it.tag == "displayView" })
        // the config button, beside the window's close button (ViewIds.btn_config) and not over it
        val button = all(window).single { it is com.ss.arison.views.WordImageView && it.id != ViewIds.btn_config }
        val close = window.findViewById<View>(ViewIds.btn_config)
        fun box(v: View) = android.graphics.Rect().also { v.getGlobalVisibleRect(it) }
        // The message prints both rectangles when the check fails; the button must have width and
        // not overlap the close button.
        assertTrue("${box(button)} ${box(close)}", box(button).width() > 0 && !android.graphics.Rect.intersects(box(button), box(close)))

        button.performClick()
        HomeScreen.idle(1)
        // The window's config button opens a ConfigDialog.
        assertTrue(ShadowDialog.getLatestDialog() is com.ss.berris.appearance.ConfigDialog)
        // its switch off closes the display window
        all(ShadowDialog.getLatestDialog().window!!.decorView).single { it.id == R.id.config_value }.performClick()
        HomeScreen.idle(1)
        // The switch turns auto input off in the stored configs and removes the display window.
        assertEquals(false, settings.configurations.isAutoInputEnabled)
        assertTrue(all(windows).none { it.tag == "displayView" })
    }

    @Test
    fun settingsStartFromTheThemesLookAndNoOnReturnGivesItBack() {
        // the look given back is applied as a theme, whose widgets animate without end
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        openSettings()
        // The page opens with the theme's text size in its arguments, and the text-size row shows
        // the same value.
        val size = settings.requireArguments().getInt(com.ss.berris.ThemeBundleFactory.textSizeKey)
        assertTrue(size > 0)
        assertEquals("$size", settings.adapter.data[index(R.string.title_config_text_size)].value)
        fun typed(text: String): TextView {
            screen.type(text)
            return screen.views().filterIsInstance<TextView>().first { it.text.toString().endsWith(text) }
        }
        val before = typed("ab")

        tap(R.string.title_config_text_color)
        pickColour(0xffff0000.toInt())
        // Back from the page, then Home resumes and offers to keep the change; No gives the former
        // look back.
        page.onBackPressed()
        screen.controller.pause().resume()
        HomeScreen.idle()
        screen.click("No")
        val after = typed("cd")
        // Text typed after the No has the same colour and size as before the change.
        assertEquals(before.currentTextColor, after.currentTextColor)
        assertEquals(before.textSize, after.textSize)
    }

    @Test
    fun colorsOpensItsPageWithTheKeyboardValuesOfTheConfigPage() {
        openSettings()
        val rows = listOf(R.string.title_config_keyboard_text_color, R.string.title_config_keyboard_button_color, R.string.title_config_keyboard_style)
        // The keyboard rows' values on the first page must be the same on the page colors opens.
        val config = rows.map { settings.adapter.data[index(it)].value }
        screen.type("colors")
        screen.enter()
        openPage()
        assertEquals(config, rows.map { settings.adapter.data[index(it)].value })
    }

    @Test
    fun keyboardSettingsReachTheConsoleKeyboard() {
        openSettings()
        // Style "3" rounds the key corners by 3 dp: at density 1.0 the radius is 3f, at 2.0 it is
        // 6f.
        runLocked(R.string.title_config_keyboard_style, "3")
        runLocked(R.string.title_config_keyboard_display_symbols, "true")
        val key = keys().single()
        assertEquals(3f * key.resources.displayMetrics.density, (key.background as GradientDrawable).cornerRadius)
        // Display symbols on: a "1" key shows.
        assertTrue(screen.texts().contains("1"))
    }

    @Test
    @org.robolectric.annotation.Config(shadows = [ClickSounds::class])
    fun keyboardColoursFeedbackAndInputMethodReachTheConsole() {
        openSettings()
        // An empty value on a colour row opens its colour dialog, which pickColour then finishes.
        runLocked(R.string.title_config_keyboard_background, "")
        pickColour(0xff110000.toInt())
        runLocked(R.string.title_config_keyboard_text_color, "")
        pickColour(0xff002200.toInt())
        runLocked(R.string.title_config_keyboard_button_color, "")
        pickColour(0xff000033.toInt())
        val key = keys().single()
        assertEquals(0xff002200.toInt(), key.currentTextColor)
        assertEquals(0xff000033.toInt(), (key.background as GradientDrawable).color!!.defaultColor)
        // The key's grandparent carries the keyboard background colour.
        assertEquals(0xff110000.toInt(), ((key.parent.parent as View).background as android.graphics.drawable.ColorDrawable).color)
        // the height choice "tall": taller keys
        val short = key.paddingTop
        runLocked(R.string.title_config_keyboard_height, "2")
        assertTrue(keys().single().paddingTop > short)

        // a key's tap: a click sound more once the sound is on, a buzz once vibration is on
        val vibrator = shadowOf(screen.home.getSystemService(android.os.Vibrator::class.java))
        // ClickSounds.played is static, so it is reset before each count.
        ClickSounds.played = 0
        screen.type("q")
        val plain = ClickSounds.played
        runLocked(R.string.title_config_keyboard_sound_effect, "true")
        runLocked(R.string.title_config_keyboard_vibrate, "2")
        ClickSounds.played = 0
        screen.type("q")
        // One sound more per key tap once the sound effect is on.
        assertEquals(plain + 1, ClickSounds.played)
        // Vibrate choice "2" gives a 40 ms buzz.
        assertEquals(40L, vibrator.milliseconds)

        // input method: the system's instead of the console's keyboard
        tap(R.string.title_config_input_method)
        assertTrue(keys().isEmpty())
        // Tapping the input area with the system keyboard chosen shows the soft input.
        screen.home.findViewById<View>(com.ss.arison.R.id.inputDisplayArea).performClick()
        assertTrue(shadowOf(screen.home.getSystemService(android.view.inputmethod.InputMethodManager::class.java)).isSoftInputVisible)
    }

    @Test
    fun textSizeAndThemeColourReachTheConsole() {
        openSettings()
        tap(R.string.title_config_text_size)
        val wheel = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Wheel position 7 comes out as 12 sp, checked below against scaledDensity.
        wheel.findViewById<com.aigestudio.wheelpicker.WheelPicker>(R.id.wheelPicker)!!.setSelectedItemPosition(7)
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        HomeScreen.idle(1)
        screen.type("ab")
        val typed = screen.views().filterIsInstance<TextView>().first { it.text.toString().endsWith("ab") }
        assertEquals(12 * typed.resources.displayMetrics.scaledDensity, typed.textSize)

        runLocked(R.string.title_config_theme_color, "")
        pickColour(0xff445566.toInt())
        // The theme colour reaches the result divider's text.
        assertEquals(0xff445566.toInt(), screen.home.findViewById<TextView>(com.ss.arison.R.id.result_div_tv1).currentTextColor)
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1200dp") // room under the console for the dock
    fun anIconPackReachesTheDockIcons() {
        HomeScreen.install("com.whatsapp", "WhatsApp")
        openSettings()
        // the input method "other": the dock (the folder's apps) under the console, shown as icons
        tap(R.string.title_config_input_method)
        tap(R.string.title_config_input_method)
        runLocked(R.string.title_config_result_view_style, "2")
        // the pack rows come once the installed packs are looked up (a thread of its own)
        for (i in 0 until 100) if (index(R.string.title_config_icon_pack) < 0) { Thread.sleep(20); HomeScreen.idle(1) }
        val dock = screen.home.findViewById<android.view.ViewGroup>(R.id.bottom_vp).findViewById<RecyclerView>(R.id.apps_folder_recyclerView)
        // The dock item whose label is the installed app's; single() fails if none or several
        // match.
        fun icon() = (0 until dock.childCount).map { dock.getChildAt(it) as com.ss.aris.open.icons.FolderItemLayout }
            .single { it.labelView.text.toString() == "WhatsApp" }.iconView.drawable
        tap(R.string.title_config_icon_pack)
        // With the pack on, the app's icon comes from ic_file_1, with no colour filter.
        assertEquals(R.drawable.ic_file_1, shadowOf(icon()).createdFromResId)
        assertEquals(null, icon().colorFilter)
        // and the pack's icons in the theme colour
        tap(R.string.title_config_icon_pack_color)
        // Icon pack colour on gives the icon a colour filter.
        assertTrue(icon().colorFilter != null)
    }

    @Test
    fun contactsOnAskForThePermissionAndTheConsoleLoadsThem() {
        openSettings()
        // contacts on: the runtime permission is asked; once granted the console loads its contacts
        tap(R.string.title_config_result_contact)
        // These three are the permissions the contacts row asks for.
        val perms = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE)
        assertTrue(shadowOf(settings.requireActivity()).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_CONTACTS))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        // IntArray(3) is all zeros, which is PERMISSION_GRANTED for each of the three.
        settings.onRequestPermissionsResult(0, perms, IntArray(3))
        HomeScreen.idle(10)
        // Pipe 1 exists once the console has loaded contacts.
        assertTrue(screen.launcher.getPipeManager().getBasePipeById(1) != null)

        tap(R.string.title_config_result_contact)
        // Contacts off again removes pipe 1.
        assertEquals(null, screen.launcher.getPipeManager().getBasePipeById(1))
    }

    @Test
    fun aLockedRowAsksForPremiumAndChangesNothing() {
        openSettings()
        val before = settings.configurations.getTextColor(com.ss.aris.open.console.functionality.ITextureAris.ColorType.THEME, 7)
        val shown = settings.adapter.data[index(R.string.title_config_theme_color)].value
        tap(R.string.title_config_theme_color)
        // No colour dialog opens for the locked row.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it is AlertDialog })
        assertEquals(before, settings.configurations.getTextColor(com.ss.aris.open.console.functionality.ITextureAris.ColorType.THEME, 7))
        assertEquals(shown, settings.adapter.data[index(R.string.title_config_theme_color)].value)
    }

    @Test
    fun importWithNoSavedConfigsForThisAppSaysNoConfigsAvailable() {
        // Logged in with saved configs for another package only, so none match this app.
        val user = UserInfo("u1", "ann@example.org", "ann", "").apply { configs = """{"com.other.app":{"textSize":20}}""" }
        UserManager(RuntimeEnvironment.getApplication()).login(user, 0)
        openSettings()
        tap(R.string.title_config_import)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_configs_available), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun backAfterAChangeLeavesTheFormerSettingsToRestore() {
        openSettings()
        val before = settings.buildConfigJson()
        tap(R.string.title_config_text_color)
        pickColour(0xff00ff00.toInt())
        settings.requireActivity().onBackPressed()
        // Back after a change stores the former config JSON as restoredTheme and marks the configs
        // changed.
        assertEquals(before, settings.configurations.restoredTheme)
        assertTrue(settings.configurations.hasConfigChanged())
    }

    @Test
    fun widgetAndWindowSettingsReachTheConsole() {
        openSettings()
        val home = screen.home
        val top = home.findViewById<android.view.ViewGroup>(ViewIds.widgetLayout)
        // The top widget before the change; it must be replaced, not changed in place.
        val before = top.getChildAt(0)
        tap(R.string.title_config_top_widget_enabled)
        assertTrue(top.getChildAt(0) !== before)

        tap(R.string.title_config_plugins_enabled)
        // Plugins off leaves the plugins container empty.
        assertEquals(0, home.findViewById<android.view.ViewGroup>(ViewIds.plugins).childCount)

        tap(R.string.title_config_filesystem_enabled)
        // The bottom widget is shown so the filesystem placeholder can be checked.
        screen.launcher.showBottomWidget()
        assertEquals(View.VISIBLE, home.findViewById<View>(com.ss.arison.R.id.filesystem_placeholder).visibility)

        // pop-up windows on, every result, with one window style: the next result brings a window up
        tap(R.string.title_config_input_window)
        tap(R.string.title_config_input_window_customize)
        HomeScreen.tapItem(ShadowDialog.getLatestDialog().findViewById(R.id.select_popup_window_rv), 0)
        val windows = home.findViewById<android.view.ViewGroup>(ViewIds.new_window_place_holder)
        val shown = windows.childCount
        // Four commands with idles between; at least one of them must add a window.
        repeat(4) { screen.type("camera"); screen.enter(); HomeScreen.idle(2) }
        assertTrue(windows.childCount > shown)
    }

    @Test
    fun notificationWhitelistAndStartupRowsReachTheConsole() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // A package installed so the whitelist dialog has one app to list.
        pm.installPackage(android.content.pm.PackageInfo().apply { packageName = "com.whatsapp"; applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.whatsapp" } })
        openSettings()
        tap(R.string.title_config_notification_whitelist)
        val list = ShadowDialog.getLatestDialog()
        HomeScreen.tapItem(list.findViewById(R.id.recyclerView), 0)
        list.dismiss()
        // Tapping the first app stores its package name followed by ';'.
        assertEquals("com.whatsapp;", settings.configurations.notificationWhiteList)

        tap(R.string.title_config_init_text)
        enterText("wake up")
        // The init text reaches the launcher at once.
        assertEquals("wake up", screen.launcher.getInitString())
        tap(R.string.title_config_startup_items)
        HomeScreen.tapItem(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0)
        // The first plugin's id is stored as the startup item.
        assertEquals(com.ss.aris.PluginRegistry.getPlugins()[0].id.toString(), settings.configurations.startUpItems)
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aColourWallpaperIsChosenFromThePlate() {
        screen = HomeScreen.start()
        screen.home.selectWallpaper()
        HomeScreen.idle(1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_from_plate).performClick()
        HomeScreen.idle(1)
        val plate = ShadowDialog.getLatestDialog()
        plate.findViewById<ColorPickerView>(R.id.colorPicker).setColor(0xff123456.toInt())
        plate.findViewById<View>(R.id.btn_apply).performClick()
        // The wallpaper is stored as the colour's int as a string.
        assertEquals(0xff123456.toInt().toString(), AppPrefs(screen.home).getWallpaper())
        // and Home's wallpaper, the device's, is that colour
        val wallpaper = shadowOf(android.app.WallpaperManager.getInstance(screen.home)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM)
        // The device wallpaper's top-left pixel is that colour.
        assertEquals(0xff123456.toInt(), wallpaper!!.getPixel(0, 0))
    }

    @Test
    fun backAfterAConsoleStyleChangeRestartsHome() {
        openSettings()
        // A console style change is written straight to the configs, then back is pressed.
        settings.configurations.consoleStyle = settings.configurations.consoleStyle + 1
        settings.requireActivity().onBackPressed()
        assertTrue(screen.home.isFinishing)
        // Home finishes and starts again with its own component.
        assertEquals(screen.home.intent.component, screen.nextStarted()!!.component)
    }

    @Test
    fun aThemeAppliedFromTheStoreReachesTheRunningConsole() {
        // the theme's widgets animate without end: frames wait for the looper's time, or idling never ends
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        screen = HomeScreen.start()
        val top = screen.home.findViewById<android.view.ViewGroup>(ViewIds.widgetLayout)
        // The theme JSON holds blue as the base text colour and topWidgetId −1.
        val theme = org.json.JSONObject().put("textSize", 20).put("initText", "").put("consoleOutput", "").put("executingString", "")
            .put("colorBase", 0xff0000ff.toInt()).put("colorApp", 1).put("colorContact", 2).put("colorPipe", 3).put("colorTheme", 0xffffff00.toInt())
            .put("keyboardButtonColor", 4).put("keyboardBackground", 5).put("keyboardTextColor", 6).put("InputMethod", 0)
            .put("keyboardStyle", 0).put("displaySymbols", false).put("topWidgetId", -1)
        // what the store's "my collections" list does with the theme tapped
        ThemeConfigManager.applyThemeFromString(screen.home, theme.toString(), "", 0, "purchase")
        HomeScreen.idle()
        screen.type("ab")
        val typed = screen.views().filterIsInstance<TextView>().first { it.text.toString().endsWith("ab") }
        assertEquals(0xff0000ff.toInt(), typed.currentTextColor)
        // With topWidgetId −1 the top widget area is left empty.
        assertEquals(0, top.childCount)
    }
}

/** the window's click sounds (Robolectric's own ViewRootImpl shadow plays none and counts none) */
@org.robolectric.annotation.Implements(className = "android.view.ViewRootImpl", isInAndroidSdk = false)
class ClickSounds : org.robolectric.shadows.ShadowViewRootImpl() {
    /**
     * Replaces ViewRootImpl's sound playing with a count, so tests can see how many click sounds a
     * tap caused.
     */
    @org.robolectric.annotation.Implementation
    override fun playSoundEffect(effectId: Int) {
        played++
    }

    /**
     * Static and shared by every instance; tests set it to 0 before they count.
     */
    companion object {
        var played = 0
    }
}
