/*
 * Shows a clock plus network state and IP address in one inflated layout. getView inflates once
 * and reuses the root; enter calls start before the callback, refreshTime writes the current time,
 * and onWiFiStatusChanged rewrites the state and IP text.
 */
package com.ss.arison.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import androidx.core.graphics.ColorUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NetworkStatusWidget2: BaseWidget() {
    private var rootView: View?=null
    private var timeView: TextView? = null
    /**
     * 24-hour time, for example 14:05:09; the English locale keeps the digits ASCII.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    override fun enter(then: () -> Unit, rightSwipe: Boolean) {
        start()
        then()
    }

    override fun getView(parent: ViewGroup, tag: String): View {
        // Later calls reuse the same root and only refresh the IP text.
        if(rootView==null) {
            rootView = LayoutInflater.from(context).inflate(LayoutRes.layout_widget_edex, parent, false)
            timeView = rootView!!.findViewById(ViewIds.timeTv)
        }
        val ipTv: TextView? = rootView?.findViewById(ViewIds.ipValTv)
        ipTv?.text = NetworkInfo.getIpAddress(true)
        return rootView!!
    }

    override fun onWiFiStatusChanged(state: Int) {
        val stateTv: TextView? = rootView?.findViewById(ViewIds.stateValTv)
        // Any state other than the two base constants shows NA.
        stateTv?.text = when(state){
            DISCONNECTED->"OFFLINE"
            CONNECTED->"ONLINE"
            else->"NA"
        }

        val ipTv: TextView? = rootView?.findViewById(ViewIds.ipValTv)
        ipTv?.text = NetworkInfo.getIpAddress(true)
    }

    override fun refreshTime() {
        timeView?.text = timeFormat.format(Date())
    }

    override fun setTextColor(textColor: Int) {
        // text color at alpha 153
        val quarterColor = ColorUtils.setAlphaComponent(textColor, 153)
        timeView?.setTextColor(textColor)

        rootView?.findViewById<View>(ViewIds.line1)?.setBackgroundColor(quarterColor)
        rootView?.findViewById<View>(ViewIds.line2)?.setBackgroundColor(quarterColor)

        rootView?.findViewById<TextView>(ViewIds.networkLbTv)?.setTextColor(textColor)
        rootView?.findViewById<TextView>(ViewIds.networkValTv)?.setTextColor(quarterColor)
        rootView?.findViewById<TextView>(ViewIds.stateLbTv)?.setTextColor(quarterColor)
        rootView?.findViewById<TextView>(ViewIds.stateValTv)?.setTextColor(textColor)
        rootView?.findViewById<TextView>(ViewIds.ipLbTv)?.setTextColor(quarterColor)
        rootView?.findViewById<TextView>(ViewIds.ipValTv)?.setTextColor(textColor)
        rootView?.findViewById<TextView>(ViewIds.pingLbTv)?.setTextColor(quarterColor)
        rootView?.findViewById<TextView>(ViewIds.pingValTv)?.setTextColor(textColor)
    }
}
