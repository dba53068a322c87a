/*
 * Robolectric tests that start the real home screen through HomeScreen.start, type console
 * commands and check what each one does. Results are checked as views under the new-window
 * placeholder, intents started from the home activity, lines the console printed, or system state
 * such as the clipboard, keyguard and orientation. run clears intents left from earlier commands,
 * so the nextStarted after it sees only the command just run. The clipboard, device admin,
 * permissions, cloud rows and files that a command reads are set up before that command is typed.
 */
package com.ss.arison.pipes

import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.github.ahmadaghazadeh.editor.widget.CodeEditor
import com.ss.a2is.hud.R
import com.ss.arison.ViewIds
import com.ss.arison.folder.FolderOverlayView
import com.ss.arison.pipes.coding.CodingView
import com.ss.berris.accounts.LoginActivity
import com.ss.berris.home.HomeScreen
import com.ss.berris.market.CloudRows
import com.ss.berris.saas.LeanCloudObject
import com.ss.berris.terminal.TerminalActivity
import com.ss.globe.view.GlobeView
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.pipes.impl.action.LockPipe
import indi.shinado.piping.pipes.impl.recording.ScreenRecordingService
import indi.shinado.piping.pipes.impl.recording.ShareRecordingActivity
import indi.shinado.piping.saas.ISucceedCallback
import lecho.lib.hellocharts.view.LineChartView
import java.io.File
import java.net.URLDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The console's commands typed on the real console that Home loads: what each shows, starts or keeps. */
@RunWith(RobolectricTestRunner::class)
class ConsoleCommandsThroughHomeTest {

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** types the command and enters it, what was started before put aside */
    private fun HomeScreen.run(typed: String) {
        // Drains intents started earlier. This relies on nextStarted removing what it returns,
        // since otherwise the loop would not end.
        while (nextStarted() != null) continue
        type(typed)
        enter()
        // Lets queued work run, so the command's windows, lines or intents are in place before the
        // test looks.
        HomeScreen.idle(3)
    }

    /** what the windows opened over the console hold */
    private fun HomeScreen.windows(): List<View> =
        views().filter { generateSequence(it.parent) { p -> p.parent }.any { p -> (p as? View)?.id == ViewIds.new_window_place_holder } }

    /** whether a line the console printed holds [part] */
    private fun HomeScreen.said(part: String): Boolean {
        // Lines are URL-decoded before matching, so "buy%20milk" matches "buy milk". URLDecoder
        // also turns a "+" into a space and throws on a stray "%".
        return lines().map { URLDecoder.decode(it, "UTF-8") }.any { it.contains(part) }
    }

    @Test
    fun noteIsSavedAndReadBack() {
        val screen = HomeScreen.start()
        screen.run("note")
        screen.windows().filterIsInstance<CodeEditor>().single().n("buy milk", 1)
        screen.click("save")
        assertTrue(screen.said("saved"))
        // The save is expected to close the editor window, not only to print "saved".
        assertTrue(screen.windows().none { it is CodeEditor })

        screen.run("note")
        // Typed without Enter, "1" is expected to open the saved note again in a new editor.
        screen.type("1")
        assertEquals("buy milk", screen.windows().filterIsInstance<CodeEditor>().single().text)
    }

    @Test
    fun aNoteIsChosenWithAKeyOfTheSystemInputMethod() {
        // the settings' input method 1: the system's keys come through the console's hidden edit box
        InternalConfigs(app).setInputMethod(1)
        val screen = HomeScreen.start()
        // Finds InputMethodIOHelper's box by the zero alpha it sets. single fails if there is no
        // such box, which is why input method 1 is set first.
        val box = screen.views().filterIsInstance<EditText>().single { it.alpha == 0f }
        fun enter(line: String) {
            // setText goes through the box's TextWatcher, which copies "note" into the console
            // line.
            box.setText(line)
            // Calls the OnEditorActionListener with GO, which the helper treats as Enter.
            box.onEditorAction(EditorInfo.IME_ACTION_GO)
            HomeScreen.idle(3)
        }
        enter("note")
        screen.windows().filterIsInstance<CodeEditor>().single().n("buy milk", 1)
        screen.click("save")
        enter("note")
        // append adds one character after the box's current text, which is the path that offers it
        // to onCharacterInput before setText.
        box.append("1")
        HomeScreen.idle(3)
        assertEquals("buy milk", screen.windows().filterIsInstance<CodeEditor>().single().text)
    }

    @Test
    fun encryptTurnsTheTextToCipherAndBack() {
        val screen = HomeScreen.start()
        screen.run("encrypt")
        screen.type("0")
        // The encrypt window's own field is picked by id, since the window may hold other
        // EditTexts.
        val input = screen.windows().filterIsInstance<EditText>().single { it.id == ViewIds.encrypt_input }
        input.setText("meet at noon")
        screen.click("Encrypt")
        HomeScreen.idle(1)
        // The first click must change the text, and the second click, on the changed text, must
        // give the original back.
        assertNotEquals("meet at noon", input.text.toString())
        screen.click("Encrypt")
        HomeScreen.idle(1)
        assertEquals("meet at noon", input.text.toString())
    }

    @Test
    fun encryptNewOpensAnEmptyEditor() {
        val screen = HomeScreen.start()
        screen.run("encrypt")
        screen.type("0")
        val input = screen.windows().filterIsInstance<EditText>().single { it.id == ViewIds.encrypt_input }
        input.setText("meet at noon")
        screen.click("new")
        // Answering "No" to the question after "new" is still expected to leave the field empty.
        screen.click("No")
        assertEquals("", input.text.toString())
    }

    @Test
    fun folderMemoryGlobeAndCodingOpenTheirWindows() {
        val screen = HomeScreen.start()
        screen.run("folder")
        assertTrue(screen.windows().any { it is FolderOverlayView })
        screen.run("memory")
        assertTrue(screen.windows().any { it is LineChartView })
        screen.run("globe")
        assertTrue(screen.windows().any { it is GlobeView })
        screen.run("coding")
        assertTrue(screen.windows().any { it is CodingView })
    }

    @Test
    fun appDrawerWallpaperCarModeAndColorsChangeTheHomeScreen() {
        val screen = HomeScreen.start()
        screen.run("app drawer")
        // The message holds all the screen's texts for a failure. The side bar is matched by
        // simple class name.
        assertTrue(screen.texts().toString(), screen.views().any { it.javaClass.simpleName == "QuickSideBarView" })
        screen.run("wallpaper")
        assertTrue(screen.views().any { it.id == R.id.btn_from_plate })
        // Closes the wallpaper dialog before the next command.
        ShadowDialog.getLatestDialog().dismiss()
        screen.run("car mode")
        // Car mode is checked through the orientation the home activity asks for.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.home.requestedOrientation)
        screen.run("colors")
        assertEquals(TerminalActivity::class.java.name, screen.nextStarted()?.component?.className)
    }

    @Test
    fun systemCommandsStartTheirScreens() {
        val screen = HomeScreen.start()
        screen.run("camera")
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, screen.nextStarted()?.action)
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "5551234"))
        screen.run("copy.phone")
        assertEquals("tel:5551234", screen.nextStarted()?.dataString)
        screen.run("paycode")
        assertEquals("alipayqr", screen.nextStarted()?.scheme)
        screen.run("wescan")
        assertEquals(ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"), screen.nextStarted()?.component)
        screen.run("sign in")
        assertEquals(LoginActivity::class.java.name, screen.nextStarted()?.component?.className)
        screen.run("bluetooth")
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, screen.nextStarted()?.action)
        screen.run("rateus")
        assertEquals("market", screen.nextStarted()?.scheme)
    }

    @Test
    fun textCommandsPrintWhatTheyDo() {
        val screen = HomeScreen.start()
        screen.run("shell echo hello.copy")
        // Waits in real time for the shell command to finish before the main looper runs its
        // result.
        Thread.sleep(500)
        HomeScreen.idle(1)
        assertTrue(screen.said("hello"))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The ".copy" suffix is expected to have put the shell's output on the clipboard.
        assertEquals("hello", clipboard.primaryClip?.getItemAt(0)?.text?.toString())
        screen.run("flash")
        // Under Robolectric the device has no flashlight, so the command is expected to say so.
        assertTrue(screen.said("flash: no flashlight"))
    }

    @Test
    fun lockAsksToBeDeviceAdminThenLocks() {
        val screen = HomeScreen.start()
        screen.run("lock")
        // Without device admin, the first lock asks for it.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, screen.nextStarted()?.action)
        val dpm = app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // Marks LockPipe.Admin active, so the second lock goes through DevicePolicyManager.
        shadowOf(dpm).setActiveAdmin(ComponentName(app, LockPipe.Admin::class.java))
        val keyguard = screen.home.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        screen.run("lock")
        assertTrue(keyguard.isKeyguardLocked)
        // Unlocks again, so the delayed lock below has something to change.
        shadowOf(keyguard).setKeyguardLocked(false)
        (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", "2"))
        screen.run("copy.slock")
        assertTrue(screen.said("locking in 2s"))
        assertTrue(keyguard.isKeyguardLocked)
    }

    @Test
    fun recordingAsksForCaptureStartsTheServiceThenOffersToShare() {
        val screen = HomeScreen.start()
        // Granted before "recording" so that the command reaches the capture request.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        screen.run("recording")
        val capture = shadowOf(screen.home).nextStartedActivityForResult
        // Answers the screen-capture request with RESULT_OK, as if the user had accepted.
        shadowOf(screen.home).receiveResult(capture.intent, android.app.Activity.RESULT_OK, Intent())
        HomeScreen.idle(1)
        assertEquals(ScreenRecordingService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        // A longer idle, within which the recording is expected to end and offer to share.
        HomeScreen.idle(9)
        assertEquals(ShareRecordingActivity::class.java.name, screen.nextStarted()?.component?.className)
    }

    @Test
    fun addPutsTheItemBeforeItInTheFolderAndRemoveTakesItOut() {
        val screen = HomeScreen.start()
        screen.run("camera.add")
        assertNull(screen.nextStarted()) // the camera is put in the folder, not opened
        assertTrue(screen.said("camera: added to the folder"))
        assertTrue(screen.texts().contains("camera")) // the folder's items are the results shown before typing
        screen.run("camera.remove")
        assertTrue(screen.said("camera: removed from the folder"))
        assertFalse(screen.texts().contains("camera"))
    }

    @Test
    fun aSignedInUserHasPppAndSignOut() {
        // Clears the cloud rows, so ppp lists only the purchase saved below.
        CloudRows.clear()
        Robolectric.buildActivity(LoginActivity::class.java).setup() // the account and password sign-in
        // Switches the login dialog to the account-and-password form.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_login_with_pwd).performClick()
        ShadowDialog.getLatestDialog().run {
            findViewById<EditText>(R.id.account_input).setText("test")
            findViewById<EditText>(R.id.account_pwd).setText("testpwd")
            findViewById<CheckBox>(R.id.checkbox).isChecked = true
            findViewById<View>(R.id.btn_login).performClick()
        }
        HomeScreen.idle(1)
        // The purchase row that ppp is expected to list as " | vip | com.example | 1.99".
        LeanCloudObject().apply { setName("Purchases"); put("sku", "premium_vip"); put("packageName", "com.example"); put("price", "1.99") }
            .save(object : ISucceedCallback { override fun onFail(s: String?) {}; override fun onSucceed(s: String?) {} })
        val screen = HomeScreen.start()
        screen.run("ppp")
        assertTrue(screen.windows().filterIsInstance<TextView>().any { it.text.contains(" | vip | com.example | 1.99") })
        screen.run("sign out")
        assertTrue(screen.said("signed out"))
        // Signing out must also clear the stored user, not only print a line.
        assertNull(UserManager(app).user)
    }

    @Test
    fun lsListsTheSharedStorage() {
        // Creates the directory first, since the external storage folder may not exist yet.
        File(Environment.getExternalStorageDirectory(), "notes.txt").apply { parentFile!!.mkdirs() }.writeText("")
        val screen = HomeScreen.start()
        screen.run("ls")
        assertTrue(screen.said("notes.txt"))
    }
}
