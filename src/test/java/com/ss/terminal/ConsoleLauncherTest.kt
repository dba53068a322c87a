/*
 * Drives the console launcher through HomeScreen by typing text, pressing enter and clicking shown
 * texts, then reads the intent Home started. HomeScreen.install adds apps to the shadow package
 * manager. Package broadcasts make a running Home update its drawer and search. Text that matches
 * nothing offers the built-in searches. The back key keeps the dock keyboard and offers to leave
 * the default home.
 */
package com.ss.terminal

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ss.a2is.hud.R
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.ViewIds
import com.ss.berris.ThemeBundleFactory
import com.ss.berris.configs.ConfigActivity
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.home.HomeScreen
import com.ss.berris.terminal.TerminalActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The console launcher as Home loads it: what it shows and what typing runs. */
@RunWith(RobolectricTestRunner::class)
class ConsoleLauncherTest {

    /**
     * The one app these tests install; install gives it the label Zorkgame, which is what search
     * matches.
     */
    private val app = ComponentName("org.zork.game", "org.zork.game.Main")

    @Test
    fun showsItsInitTextAndRunsAnAppByName() {
        // Installed before start, so the launcher finds the app when it first loads its apps.
        HomeScreen.install(app.packageName, "Zorkgame")
        val screen = HomeScreen.start()
        assertTrue(screen.texts().any { it.contains("Initialization completed.") })

        // The partial text zork is enough for Zorkgame to appear among the results.
        screen.type("zork")
        assertTrue(screen.texts().contains("Zorkgame"))
        screen.enter()
        assertEquals(app, screen.nextStarted()?.component)
    }

    @Test
    fun aTappedResultIsExecuted() {
        HomeScreen.install(app.packageName, "Zorkgame")
        val screen = HomeScreen.start()
        // Clicking the shown label runs the app without pressing enter.
        screen.type("zorkg")
        screen.click("Zorkgame")
        assertEquals(app, screen.nextStarted()?.component)
    }

    @Test
    fun anAppInstalledOrRemovedWhileHomeRunsComesAndGoesInTheDrawerAndTheSearch() {
        val screen = HomeScreen.start()
        val drawer = screen.home.findViewById<RecyclerView>(ViewIds.app_drawer).adapter as BaseQuickAdapter<*, *>
        // Reads the drawer adapter's data on each call, so it reflects the latest broadcast.
        fun inDrawer() = drawer.data.any { (it as Pipe).displayName == "Zorkgame" }
        fun broadcast(action: String) {
            // Sends a package: URI holding the app's package name, the form that package
            // broadcasts carry.
            screen.home.sendBroadcast(Intent(action, Uri.parse("package:" + app.packageName)))
            HomeScreen.idle()
        }
        // Installed after Home started, so only the broadcast below can make the app appear.
        HomeScreen.install(app.packageName, "Zorkgame")
        broadcast(Intent.ACTION_PACKAGE_ADDED)
        assertTrue(inDrawer())
        screen.type("zorkg")
        assertTrue(screen.texts().contains("Zorkgame"))

        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            // Clears the app's launcher filter and removes the package, so queries no longer find
            // it by the time the removal broadcast arrives.
            clearIntentFilterForActivity(app)
            removePackage(app.packageName)
        }
        broadcast(Intent.ACTION_PACKAGE_REMOVED)
        assertFalse(inDrawer())
    }

    @Test
    fun aCommandRunsItsPipe() {
        val screen = HomeScreen.start()
        // config is a command, not an app name; enter runs its pipe, which starts ConfigActivity.
        screen.type("config")
        screen.enter()
        assertEquals(ConfigActivity::class.java.name, screen.nextStarted()?.component?.className)
    }

    @Test
    fun unknownTextIsOfferedTheBuiltInSearchesAndTheInstantRunsPage() {
        val screen = HomeScreen.start()
        // qqxv matches no app and no command.
        screen.type("qqxv")
        assertTrue(screen.texts().containsAll(listOf("Search 'qqxv' on Google", "Find out more")))
        screen.click("Find 'qqxv' on Map")
        val map = screen.nextStarted()!!
        assertEquals("com.google.android.apps.maps", map.`package`)
        // The map search sends the typed text as a geo query.
        assertEquals("geo:0,0?q=qqxv", map.dataString)

        screen.type("qqxv")
        screen.click("Find out more")
        // the settings page, started from the launcher's theme (its text size, not zero)
        val page = Robolectric.buildActivity(TerminalActivity::class.java, screen.nextStarted()).setup().get()
        // The page's only fragment is a ConfigFragment, and its text size argument, read with
        // ThemeBundleFactory's key, must be above zero.
        assertTrue((page.supportFragmentManager.fragments.single() as ConfigFragment).requireArguments().getInt(ThemeBundleFactory.textSizeKey) > 0)
    }

    @Test
    fun backKeepsTheDockKeyboardAndOffersToLeaveTheDefaultHome() {
        val screen = HomeScreen.start()
        // Calls onKeyDown directly with a back key press.
        screen.home.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        HomeScreen.idle()
        // space is a key label on the dock keyboard, so finding it shows the keyboard stayed.
        assertTrue(screen.texts().contains("space"))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok).performClick()
        // OK in the dialog opens the system's home settings and finishes Home.
        assertEquals(Settings.ACTION_HOME_SETTINGS, screen.nextStarted()?.action)
        assertTrue(screen.home.isFinishing)
    }
}
