/*
 * Renders a terminal-style widget with a typed banner, the time, the date and a status line, all
 * in the console's typeface. The battery, status and memory callbacks only cache values, and
 * refreshTime rebuilds the status line from that cache, so new values appear on the next refresh.
 * The lateinit views are set only in getView, which must run before enter, the refresh methods or
 * setTextColor.
 */
package com.ss.arison.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.arison.views.AutoTypeTextView
import com.ss.berris.impl.AppConfig
import androidx.core.graphics.ColorUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TermuxWidget : BaseWidget() {

    lateinit var headText: AutoTypeTextView
    lateinit var timeText: TextView
    lateinit var dateText: TextView
    lateinit var infoText: TextView

    private var batteryLevel : Int = 0
    private var batteryStatus: String = ""
    private var memoryLevel : Int = 0

    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    private val dateFormat = SimpleDateFormat("EEE MMM dd zzz yyyy", Locale.getDefault())

    override fun onWiFiStatusChanged(status: Int) {
    }

    override fun onBatteryPercentChanged(percent: Int) {
        batteryLevel = percent
    }

    override fun onWiFiSignalChanged(signal: Int) {
    }

    override fun onBluetoothStatusChanged(status: Int) {
    }

    override fun onBluetoothSignalChanged(signal: Int) {
    }

    override fun refreshTime() {
        timeText.text = timeFormat.format(Date())
        // For example, battery 80, status Charging and memory 45 give [Battery 80% Charging]
        // [Memory 45%] [Storage n%], with n from getAvailableExternalMemory.
        infoText.text = "[Battery $batteryLevel% ${batteryStatus}] [Memory $memoryLevel%] [Storage ${getAvailableExternalMemory()}%]"
    }

    override fun refreshMemory(memory: Int) {
        memoryLevel = memory
    }

    /**
     * Built once per instance, with the version name read from AppConfig at construction.
     */
    private val banner = "GNU/LINUX 4.15.0-26_generic x86-64" + "\n" +
                    "Aris v. ${AppConfig.getVersionName()}.8920_nightly aris abui 2020" + "\n" +
                    ">_ Command-line user interface installed on device XNJI910323NP" + "\n" +
                    ">_ Initiating completed. "

    override fun refreshDate() {
        dateText.text = dateFormat.format(Date())
    }

    override fun onBatteryStatusChanged(status: String?) {
        // A null status is shown as nil.
        batteryStatus = status?:"nil"
    }

    override fun enter(then: () -> Unit, canAnim: Boolean) {
        headText.setText(banner)
        dateText.alpha = 1f
        timeText.alpha = 1f
        infoText.alpha = 1f
        then()
        start()
    }

    override fun getView(parent: ViewGroup?, pri: PRI?): View {
        // Inflates a fresh view on every call and rebinds the four fields to it.
        val rootView = LayoutInflater.from(context).inflate(LayoutRes.layout_termux_widget, parent, false)
        headText = rootView.findViewById(ViewIds.headTv)
        timeText = rootView.findViewById(ViewIds.timeTv)
        dateText = rootView.findViewById(ViewIds.dateTv)
        infoText = rootView.findViewById(ViewIds.infoTv)

        // Throws ClassCastException unless console is an AdvanceConsole.
        val typeface = (console as AdvanceConsole).typeface
        headText.typeface = typeface
        timeText.typeface = typeface
        dateText.typeface = typeface
        infoText.typeface = typeface

        start()
        return rootView
    }

    override fun setTextColor(color: Int) {
        headText.setTextColor(color)
        timeText.setTextColor(color)
        dateText.setTextColor(color)
        // The info line keeps the color but with alpha 188 of 255, about 74% opaque.
        infoText.setTextColor(ColorUtils.setAlphaComponent(color, 188))
    }

}
