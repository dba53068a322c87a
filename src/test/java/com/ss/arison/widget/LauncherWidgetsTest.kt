/*
 * Robolectric tests of the banner widget above the console. They create files in external storage,
 * start the home screen and read the visible texts, polling wherever the widget loads a folder off
 * the main thread. The file-system tests open folders, text files and images, add items to the
 * folder through a long-press menu found among all window root views, and open a folder in a new
 * window. The last test switches the banner by posting TopWidgetChangedEvent, with 3 for the
 * network view and 11 for system info, and drives the wifi state with broadcasts.
 */
package com.ss.arison.widget

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.a2is.hud.R
import com.ss.arison.ViewIds
import com.ss.arison.events.TopWidgetChangedEvent
import com.ss.arison.folder.FolderOverlayView
import com.ss.arison.views.WordImageView
import com.ss.berris.home.HomeScreen
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The banner widget above the console (file system, network, system info) in the launcher. */
@RunWith(RobolectricTestRunner::class)
class LauncherWidgetsTest {

    /**
     * A getter, so each use reads the application of the current Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The texts of the visible TextViews under a view, in the order HomeScreen.visible yields
     * them.
     */
    private fun texts(v: View) = HomeScreen.visible(v).filterIsInstance<TextView>().map { it.text.toString() }

    /** the list's texts once it shows [name]: the widget reads its folder on its own thread, so wait as the user would */
    private fun textsShowing(list: View, name: String): List<String> {
        // Makes up to 50 tries, each sleeping 20 ms and then idling one step, so it waits about
        // one second at most. If the name never appears it returns whatever is shown and leaves
        // the failure to the caller's assertion.
        for (i in 0 until 50) if (!texts(list).contains(name)) { Thread.sleep(20); HomeScreen.idle(1) }
        return texts(list)
    }

    @Test
    fun fileSystemBannerListsTheStorageAndOpensAFolder() {
        // The read permission is granted before start so the banner can list storage; the nested
        // folder gives the tap something to open.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        File(Environment.getExternalStorageDirectory(), "ZorkSaves/level1").mkdirs()
        val screen = HomeScreen.start()
        val banner = screen.home.findViewById<ViewGroup>(R.id.widgetLayout)
        val files = banner.findViewById<RecyclerView>(R.id.filesystem_recyclerView)
        assertTrue(texts(banner).toString(), texts(files).contains("ZorkSaves"))

        // Taps the first row whose texts include the folder name; first throws if no row shows it.
        HomeScreen.tapItem(files, (0 until files.childCount).first { texts(files.getChildAt(it)).contains("ZorkSaves") })
        // After the tap the list shows the folder's children, and some banner text ends with the
        // folder's name.
        assertTrue(texts(banner).toString(), textsShowing(files, "level1").contains("level1"))
        assertTrue(texts(banner).any { it.endsWith("ZorkSaves") })
    }

    /** storage readable with the text file [name] on it, Home started: the file-system banner's list, once it shows it */
    private fun startWithTextFile(name: String, text: String): Pair<HomeScreen, RecyclerView> {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Writes the file at the storage root before start, then waits until the list shows it so
        // callers can tap it right away.
        File(Environment.getExternalStorageDirectory(), name).writeText(text)
        val screen = HomeScreen.start()
        val files = screen.home.findViewById<RecyclerView>(R.id.filesystem_recyclerView)
        textsShowing(files, name)
        return screen to files
    }

    @Test
    fun fileSystemBannerOpensATextFileInItsWindow() {
        // The two-line content is matched as a single text, so the newline has to survive into the
        // displayed text.
        val (screen, files) = startWithTextFile("itinerary.txt", "day 1: Lisbon\nday 2: Porto")
        HomeScreen.tapItem(files, (0 until files.childCount).first { texts(files.getChildAt(it)).contains("itinerary.txt") })
        assertTrue(screen.texts().toString(), screen.texts().contains("day 1: Lisbon\nday 2: Porto"))
    }

    @Test
    fun theShareButtonOfTheFirstImageWindowSharesItsOwnImageNotTheLastOpened() {
        // two images beside each other in the storage the banner lists
        File(Environment.getExternalStorageDirectory(), "b.png").writeBytes(byteArrayOf(1))
        // b.png is written first and a.png is written by the helper as empty text; only the names
        // and the image suffix matter here.
        val (screen, files) = startWithTextFile("a.png", "")
        textsShowing(files, "b.png")
        fun open(name: String) = HomeScreen.tapItem(files, (0 until files.childCount).first { texts(files.getChildAt(it)).contains(name) })
        val windows = screen.home.findViewById<ViewGroup>(ViewIds.new_window_place_holder)
        open("a.png")
        // The last child is taken right after a.png opens, so first stays a.png's window even
        // after b.png opens another one.
        val first = windows.getChildAt(windows.childCount - 1)
        open("b.png")
        // The share button is the only WordImageView in that window other than the config button;
        // single fails if there are none or several.
        HomeScreen.visible(first).single { it is WordImageView && it.id != ViewIds.btn_config }.performClick()
        val started = screen.nextStarted()!!
        // The started intent may be a chooser that carries the send intent in EXTRA_INTENT;
        // otherwise it is the send intent itself.
        val send = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: started
        val shared = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString()
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(shared, shared.endsWith("/a.png"))
        assertEquals("image/png", send.type)
    }

    /** the views of every window shown, the popup menus' too */
    private fun windowViews(): List<View> {
        // Reads WindowManagerGlobal's private view list by reflection so popup menus, which sit in
        // their own windows outside the activity's view tree, can be searched too.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        return (views as List<*>).filterIsInstance<View>().flatMap { HomeScreen.visible(it) }
    }

    /** a finger held on the list's item showing [name] until its menu opens, then the menu's [choice] tapped */
    private fun longPress(list: RecyclerView, name: String, choice: String) {
        val item = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(name) }
        // The item's center in the list's coordinates, since the item's left, right, top and
        // bottom are relative to the list.
        val (x, y) = (item.left + item.right) / 2f to (item.top + item.bottom) / 2f
        val down = SystemClock.uptimeMillis()
        // The down and up events share one down time and have one idle step between them, with the
        // up carrying the later event time.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        HomeScreen.idle(1)
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        // The last ListView found is taken as the menu that just opened, and its item is chosen by
        // matching the adapter item's string to the choice.
        val menu = windowViews().filterIsInstance<ListView>().last()
        val i = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == choice }
        menu.performItemClick(menu.getChildAt(i), i, menu.adapter.getItemId(i))
        HomeScreen.idle(1)
    }

    @Test
    fun aFileAddedFromTheBannerReadsItsNameInTheFolderAsTheCameraItemDoes() {
        val (screen, files) = startWithTextFile("logbook.txt", "day 1: calm seas")
        longPress(files, "logbook.txt", "Add")
        // the folder's items are the results shown before anything is typed
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("/logbook.txt", "/Camera")))
        assertFalse(screen.texts().contains("sdcard"))
    }

    @Test
    fun aFileAddedFromTheBannerShowsAtOnceInTheOpenFolderWindow() {
        val (screen, files) = startWithTextFile("manifest.txt", "crates: 12")
        // Typing "folder" and entering opens the folder window first, so the later add has to
        // reach a window that is already open.
        screen.type("folder")
        screen.enter()
        HomeScreen.idle(3)
        val folder = HomeScreen.visible(screen.home.findViewById(ViewIds.new_window_place_holder)).filterIsInstance<FolderOverlayView>().single()
        longPress(files, "manifest.txt", "Add")
        assertTrue(texts(folder).toString(), texts(folder).contains("/manifest.txt"))
    }

    @Test
    fun aFolderWindowListsEveryFileOfTheSameSecond() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val folder = File(Environment.getExternalStorageDirectory(), "Expeditions").apply { mkdirs() }
        // The start of the current second in milliseconds. For example, 1700000000123 becomes
        // 1700000000000, and the two files get times 100 ms and 600 ms into that same second.
        val second = System.currentTimeMillis() / 1000 * 1000
        File(folder, "route.txt").apply { writeText("north pass") }.setLastModified(second + 100)
        File(folder, "crew.txt").apply { writeText("six") }.setLastModified(second + 600)
        val screen = HomeScreen.start()
        val files = screen.home.findViewById<RecyclerView>(R.id.filesystem_recyclerView)
        textsShowing(files, "Expeditions")
        longPress(files, "Expeditions", "Open in new window")
        val windows = screen.home.findViewById<ViewGroup>(ViewIds.new_window_place_holder)
        // Polls for up to about one second until any name ending in .txt shows in the windows.
        for (i in 0 until 50) if (texts(windows).none { it.endsWith(".txt") }) { Thread.sleep(20); HomeScreen.idle(1) }
        assertTrue(texts(windows).toString(), texts(windows).containsAll(listOf("route.txt", "crew.txt")))
    }

    @Test
    fun networkAndSystemInfoBannersShowTheDevice() {
        val screen = HomeScreen.start()
        val banner = screen.home.findViewById<ViewGroup>(R.id.widgetLayout)

        // Event value 3 switches the banner to the network view.
        EventBus.getDefault().post(TopWidgetChangedEvent(3))
        HomeScreen.idle()
        fun wifi(state: Int): List<String> {
            // Each call sends a wifi state broadcast, idles one step and returns the banner's
            // texts.
            app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state))
            HomeScreen.idle(1)
            return texts(banner)
        }
        assertTrue(wifi(WifiManager.WIFI_STATE_DISABLED).contains("OFFLINE"))
        assertTrue(wifi(WifiManager.WIFI_STATE_ENABLED).contains("ONLINE"))

        // Value 11 switches to system info, whose lines are matched against Build.DEVICE and
        // Build.MODEL.
        EventBus.getDefault().post(TopWidgetChangedEvent(11))
        HomeScreen.idle()
        val info = texts(banner).joinToString("\n")
        assertTrue(info, info.contains("device: ${Build.DEVICE}") && info.contains("model: ${Build.MODEL}"))
    }
}
