package com.ss.arison.widget

import android.app.Activity
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.arison.ViewIds
import com.ss.arison.tutorial.WidgetFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerWidgetTest {

    @Test
    fun networkBannerShowsTheWifiState() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // banner widget 4 as the launcher makes it for its top/bottom slot
        val widget = WidgetFactory.createWidget(4)!!
        widget.onCreate(activity, null)
        val view = widget.getView(FrameLayout(activity))
        widget.enter({}, false)
        widget.enter({}, false)

        fun wifi(state: Int): String {
            activity.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state))
            shadowOf(Looper.getMainLooper()).idle()
            return view.findViewById<TextView>(ViewIds.stateValTv).text.toString()
        }
        assertEquals("OFFLINE", wifi(WifiManager.WIFI_STATE_DISABLED))
        assertEquals("ONLINE", wifi(WifiManager.WIFI_STATE_ENABLED))
        widget.onDestroy()
    }
}
