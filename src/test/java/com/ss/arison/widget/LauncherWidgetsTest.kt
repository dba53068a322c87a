package com.ss.arison.widget

import android.Manifest
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.a2is.hud.R
import com.ss.arison.events.TopWidgetChangedEvent
import com.ss.berris.home.HomeScreen
import org.greenrobot.eventbus.EventBus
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

    private val app get() = RuntimeEnvironment.getApplication()

    private fun texts(v: View) = HomeScreen.visible(v).filterIsInstance<TextView>().map { it.text.toString() }

    /** the list's texts once it shows [name]: the widget reads its folder on its own thread, so wait as the user would */
    private fun textsShowing(list: View, name: String): List<String> {
        for (i in 0 until 50) if (!texts(list).contains(name)) { Thread.sleep(20); HomeScreen.idle(1) }
        return texts(list)
    }

    @Test
    fun fileSystemBannerListsTheStorageAndOpensAFolder() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        File(Environment.getExternalStorageDirectory(), "ZorkSaves/level1").mkdirs()
        val screen = HomeScreen.start()
        val banner = screen.home.findViewById<ViewGroup>(R.id.widgetLayout)
        val files = banner.findViewById<RecyclerView>(R.id.filesystem_recyclerView)
        assertTrue(texts(banner).toString(), texts(files).contains("ZorkSaves"))

        HomeScreen.tapItem(files, (0 until files.childCount).first { texts(files.getChildAt(it)).contains("ZorkSaves") })
        assertTrue(texts(banner).toString(), textsShowing(files, "level1").contains("level1"))
        assertTrue(texts(banner).any { it.endsWith("ZorkSaves") })
    }

    @Test
    fun fileSystemBannerOpensATextFileInItsWindow() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        File(Environment.getExternalStorageDirectory(), "itinerary.txt").writeText("day 1: Lisbon\nday 2: Porto")
        val screen = HomeScreen.start()
        val files = screen.home.findViewById<RecyclerView>(R.id.filesystem_recyclerView)
        textsShowing(files, "itinerary.txt")
        HomeScreen.tapItem(files, (0 until files.childCount).first { texts(files.getChildAt(it)).contains("itinerary.txt") })
        assertTrue(screen.texts().toString(), screen.texts().contains("day 1: Lisbon\nday 2: Porto"))
    }

    @Test
    fun networkAndSystemInfoBannersShowTheDevice() {
        val screen = HomeScreen.start()
        val banner = screen.home.findViewById<ViewGroup>(R.id.widgetLayout)

        EventBus.getDefault().post(TopWidgetChangedEvent(3))
        HomeScreen.idle()
        fun wifi(state: Int): List<String> {
            app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state))
            HomeScreen.idle(1)
            return texts(banner)
        }
        assertTrue(wifi(WifiManager.WIFI_STATE_DISABLED).contains("OFFLINE"))
        assertTrue(wifi(WifiManager.WIFI_STATE_ENABLED).contains("ONLINE"))

        EventBus.getDefault().post(TopWidgetChangedEvent(11))
        HomeScreen.idle()
        val info = texts(banner).joinToString("\n")
        assertTrue(info, info.contains("device: ${Build.DEVICE}") && info.contains("model: ${Build.MODEL}"))
    }
}
