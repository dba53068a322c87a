/*
 * Shows the battery level as a ring plus a percentage label; only percent changes and text colour
 * have any effect, and every other status or refresh callback does nothing. The layout is inflated
 * on the first getView call and reused afterwards. getView must run before onBatteryPercentChanged
 * or setTextColor, because those use the views bound there.
 */
package com.ss.arison.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.R
import com.ss.views.RingProgressView

class BatteryWidget2 : BaseWidget() {

    private lateinit var batteryText: TextView
    private lateinit var batteryRing: RingProgressView

    private var batteryLayout: View? = null

    override fun enter(then: () -> Unit, animate: Boolean) {
        then.invoke()
    }

    override fun getView(group: ViewGroup, pri: PRI): View {
        // Inflating only once keeps the same views bound to batteryText and batteryRing across
        // repeated getView calls.
        if (batteryLayout == null) {
            batteryLayout = LayoutInflater.from(context).inflate(R.layout.layout_widget_h2d, group, false).apply {
                batteryText = findViewById(R.id.batteryTv)
                batteryRing = findViewById(R.id.batteryView)

            }
        }
        return batteryLayout!!
    }

    override fun onBatteryStatusChanged(status: String) {

    }

    /**
     * For example, 57 sets the ring to 57 and the label to "57%".
     */
    override fun onBatteryPercentChanged(percent: Int) {
        batteryRing.percent = percent
        batteryText.text = "$percent%"
    }

    override fun onWiFiStatusChanged(status: Int) {

    }

    override fun onWiFiSignalChanged(signal: Int) {

    }

    override fun onBluetoothStatusChanged(status: Int) {

    }

    override fun onBluetoothSignalChanged(signal: Int) {

    }

    override fun setTextColor(color: Int) {
        // The static label is not kept in a field, so it is looked up in the cached layout on each
        // colour change.
        batteryLayout!!.findViewById<TextView>(R.id.batteryLabel).setTextColor(color)
        batteryText.setTextColor(color)
        batteryRing.setThemeColor(color)
    }

    override fun refreshDate() {

    }

    override fun refreshTime() {

    }

    override fun refreshMemory(percent: Int) {

    }

}
