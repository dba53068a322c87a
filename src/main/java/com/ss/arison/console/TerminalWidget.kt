/*
 * Builds a terminal-style status panel: meter lines drawn as coloured bars of '|' characters, a
 * process table filled with fixed names and random figures, and clock, date and task lines.
 * getView inflates and fills the layout once and caches it, applies the console's typeface, then
 * registers refreshTable as a repeating task. Each tick, refreshTable uses the shared timeCounter
 * to decide which of its slower updates to run. The overridden battery, WiFi and memory callbacks
 * redraw their own meter through the same createBar, styleTitle and styleValue helpers.
 */
package com.ss.arison.console

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.widget.AbsArisWidget
import com.ss.arison.LayoutRes
import com.ss.arison.ViewIds
import com.ss.common.util.RandomUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TerminalWidget : AbsArisWidget() {

    private var rootView: View? = null

    private var systemMessagePrimary: TextView? = null
    private var systemMessageSecondary: TextView? = null
    private var systemMessageTertiary: TextView? = null

    private var tableView: TableLayout? = null

    override fun enter(then: (() -> Unit), animated: Boolean) {
        // Runs the callback after a 2000 ms delay without any animation, whatever `animated` says;
        // the no-argument Handler posts to the looper of the calling thread.
        Handler().postDelayed({ then() }, 2000L)
    }

    private fun addRow(
            pid: String, name: String, state: String, memoryUsage: String, cpuUsagePercentage: Int,
            memoryUsagePercentage: Int, thread: Int, root: String
    ) {

        // Inflating with tableView as parent but attachToRoot false gives the row the table's
        // layout params; the row is attached only by addView at the end, so if tableView is still
        // null the row is built and then dropped.
        val row: View = LayoutInflater.from(context).inflate(LayoutRes.layout_widget_terminal_row, tableView, false)
        // Decides at random whether the row starts with a green highlight; refreshTable later
        // resets or changes it on its shuffle ticks.
        if (RandomUtils.randomInt(6, 0) % 6 == 0) {
            row.setBackgroundColor(Color.GREEN)
        }

        row.findViewById<TextView>(ViewIds.text_row1).text = pid
        row.findViewById<TextView>(ViewIds.text_row2).text = name
        row.findViewById<TextView>(ViewIds.text_row3).text = state
        // States beginning with "R", such as "R (running)", get the first colour and every other
        // state gets white, so the state text decides the colour.
        row.findViewById<TextView>(ViewIds.text_row3).setTextColor(Color.parseColor(if (state.startsWith("R")) "#215CF3" else "#FFFFFF"))
        row.findViewById<TextView>(ViewIds.text_row4).text = thread.toString()
        row.findViewById<TextView>(ViewIds.text_row5).text = memoryUsage
        row.findViewById<TextView>(ViewIds.text_row6).text = "" + cpuUsagePercentage + "%"
        row.findViewById<TextView>(ViewIds.text_row7).text = "" + memoryUsagePercentage + "%"
        row.findViewById<TextView>(ViewIds.text_row8).text = root
        tableView?.addView(row)
    }

    override fun getView(container: ViewGroup): View {
        // The layout is built only on the first call; later calls return the same cached view, so
        // the rows, listeners and interval task are set up once.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(LayoutRes.layout_widget_terminal, container, false)
            systemMessagePrimary = rootView!!.findViewById(ViewIds.system_message1)
            systemMessageSecondary = rootView!!.findViewById(ViewIds.system_message3)
            systemMessageTertiary = rootView!!.findViewById(ViewIds.system_message4)

            // Each run block draws one meter: the bar goes into the title view with the label
            // coloured, and the number plus the closing bracket goes into the value view.
            run {
                val line1Usage = RandomUtils.randomInt(50, 20)
                val title = rootView?.findViewById<TextView>(ViewIds.line1_title)
                title?.let {
                    it.text = styleTitle(TextUtils.concat(
                            "1      [",
                            createBar(line1Usage.toLong())
                    ))
                }

                val value = rootView?.findViewById<TextView>(ViewIds.line1_value)
                value?.let {
                    it.text = TextUtils.concat(
                            styleValue(line1Usage.toString() + "%"),
                            "]"
                    )
                }
            }

            run {
                val line2Usage = RandomUtils.randomInt(50, 20)
                val title = rootView?.findViewById<TextView>(ViewIds.line2_title)
                title?.let {
                    it.text = styleTitle(TextUtils.concat(
                            "2      [",
                            createBar(line2Usage.toLong())
                    ))
                }

                val value = rootView?.findViewById<TextView>(ViewIds.line2_value)
                value?.let {
                    it.text = TextUtils.concat(
                            styleValue(line2Usage.toString() + "%"),
                            "]"
                    )
                }
            }

            run {
                val line3Usage = getAvailableExternalMemory()
                val title = rootView?.findViewById<TextView>(ViewIds.storage_title)
                title?.let {
                    it.text = styleTitle(TextUtils.concat(
                            "STORAGE[",
                            createBar(line3Usage.toLong())
                    ))
                }

                val value = rootView?.findViewById<TextView>(ViewIds.storage_value)
                value?.let {
                    it.text = TextUtils.concat(
                            styleValue(line3Usage.toString() + "%"),
                            "]"
                    )
                }
            }

            // tableView must be assigned before the addRow calls, because addRow inflates against
            // it and adds each row to it.
            tableView = rootView?.findViewById<TableLayout>(ViewIds.terminal_table)
            addRow("3102", "com.android.system", "R (running)", RandomUtils.randomInt(1000000, 300000).toString() + " kB", RandomUtils.randomInt(10, 10), RandomUtils.randomInt(5, 1), RandomUtils.randomInt(3000, 500), "usr/lib/android/system")
            addRow("2801", "com.android.phone", "I (idle)", RandomUtils.randomInt(500000, 100000).toString() + " kB", RandomUtils.randomInt(5, 4), RandomUtils.randomInt(3, 1), RandomUtils.randomInt(3000, 500), "usr/lib/android/phone")
            addRow("3011", "and.system.wifi", "I (idle)", RandomUtils.randomInt(1000000, 50000).toString() + " kB", RandomUtils.randomInt(2, 1), 1, RandomUtils.randomInt(3000, 500), "usr/lib/android/network")
            addRow("3801", "com.aris.monitor", "R (running)", RandomUtils.randomInt(1000000, 150000).toString() + " kB", RandomUtils.randomInt(5, 5), RandomUtils.randomInt(3, 1), RandomUtils.randomInt(3500, 500), "amnt")
            addRow("1903", "com.aris.battery", "R (running)", RandomUtils.randomInt(1000000, 150000).toString() + " kB", RandomUtils.randomInt(3, 0), RandomUtils.randomInt(3, 0), RandomUtils.randomInt(3500, 500), "batr")
            addRow("2340", "sys.user.cache", "I (idle)", RandomUtils.randomInt(1000000, 150000).toString() + " kB", 0, 0, RandomUtils.randomInt(3500, 500), "usr/lib/application/com/aris")
            addRow("1034", "com.aris.intit", "R (running)", RandomUtils.randomInt(1000000, 150000).toString() + " kB", RandomUtils.randomInt(3, 0), RandomUtils.randomInt(3, 0), RandomUtils.randomInt(3500, 500), "usr/lib/application/com/aris")
            addRow("2089", "com.aris.data", "R (running)", RandomUtils.randomInt(1000000, 150000).toString() + " kB", RandomUtils.randomInt(3, 0), RandomUtils.randomInt(3, 0), RandomUtils.randomInt(3500, 500), "usr/lib/application/com/aris")
            addRow("2301", "com.aris.usr", "I (dile)", RandomUtils.randomInt(1000000, 150000).toString() + " kB", 0, RandomUtils.randomInt(3, 1), RandomUtils.randomInt(3500, 500), "usr/lib/application/com/aris")

            addRow("1291", "com.android.bluetooth", "R (running)", RandomUtils.randomInt(1000000, 300000).toString() + " kB", RandomUtils.randomInt(3, 1), RandomUtils.randomInt(5, 1), RandomUtils.randomInt(3000, 500), "usr/lib/android/system")
            addRow("1920", "com.android.camera", "I (idle)", RandomUtils.randomInt(500000, 100000).toString() + " kB", RandomUtils.randomInt(3, 1), RandomUtils.randomInt(3, 1), RandomUtils.randomInt(3000, 500), "usr/lib/android/camera")
            addRow("1203", "and.system.bluetooth", "I (idle)", RandomUtils.randomInt(1000000, 50000).toString() + " kB", RandomUtils.randomInt(2, 1), 1, RandomUtils.randomInt(3000, 500), "usr/lib/android/network")
            addRow("2019", "com.aris.taskmanager", "R (running)", RandomUtils.randomInt(1000000, 150000).toString() + " kB", RandomUtils.randomInt(3, 1), RandomUtils.randomInt(3, 1), RandomUtils.randomInt(3500, 500), "tmgr")
            addRow("2001", "com.aris.pluginmgr", "R (running)", RandomUtils.randomInt(1000000, 150000).toString() + " kB", RandomUtils.randomInt(3, 0), RandomUtils.randomInt(3, 0), RandomUtils.randomInt(3500, 500), "pmgr")
            addRow("2140", "com.aris.consoles", "I (idle)", RandomUtils.randomInt(1000000, 150000).toString() + " kB", 0, 0, RandomUtils.randomInt(3500, 500), "conl")
            addRow("1312", "com.aris.bootstrap", "R (running)", RandomUtils.randomInt(1000000, 150000).toString() + " kB", RandomUtils.randomInt(1, 0), RandomUtils.randomInt(1, 0), RandomUtils.randomInt(3500, 500), "boot")
            addRow("2189", "com.aris.data", "R (running)", RandomUtils.randomInt(1000000, 150000).toString() + " kB", RandomUtils.randomInt(3, 0), RandomUtils.randomInt(3, 0), RandomUtils.randomInt(3500, 500), "usr/lib/application/com/aris")
            addRow("2101", "com.aris.usr", "I (dile)", RandomUtils.randomInt(1000000, 150000).toString() + " kB", 0, RandomUtils.randomInt(3, 1), RandomUtils.randomInt(3500, 500), "usr/lib/application/com/aris")

            // The cast throws if the console is not a DeviceConsole; the typeface is applied only
            // after all rows exist, so the rows get it too.
            val typeface = (console as DeviceConsole).typeface
            setTypeface(typeface)
            start()
            // From here on refreshTable runs every 200 units of the interval timer and drives the
            // clock, memory and date updates through timeCounter.
            registerIntervalTask({ refreshTable() }, 200)
        }
        return rootView!!
    }

    private fun refreshTable() {
        if (tableView != null) {
            // With timeCounter starting at 0, the first tick runs all three branches; after that,
            // for example, tick 15 shuffles highlights and refreshes the clock, and tick 300 also
            // refreshes the date.
            val shuffleHighlight = timeCounter % 3 == 0
            val refreshClock = timeCounter % 5 == 0
            val refreshCalendar = timeCounter % 300 == 0
            if (refreshClock) {
                refreshTime()
                refreshMemory(getMemoryInfo())
            }
            if (refreshCalendar) {
                refreshDate()
            }
            // The counter is incremented after the checks, so the checks always see the value from
            // before this tick.
            timeCounter++
            val childCount = tableView!!.childCount
            var highlighted = 0
            // row 0 is the table header
            for (index in 1 until childCount) {
                val row = tableView!!.getChildAt(index)
                if (shuffleHighlight) {
                    // A row picked after two others were already picked this shuffle is cleared
                    // rather than highlighted, but it still adds to `highlighted`.
                    if (RandomUtils.randomInt(6, 0) % 6 == 0) {
                        // at most two rows are highlighted per shuffle
                        row.setBackgroundColor(if (highlighted < 2) Color.GREEN else 0)
                        highlighted++
                    } else {
                        row.setBackgroundColor(0)
                    }
                }
                // Only the memory column changes on every tick; the other columns keep the values
                // set by addRow.
                val memoryView = row.findViewById<TextView>(ViewIds.text_row5)
                memoryView?.text = RandomUtils.randomInt(50000, 100000).toString() + " kB"
            }
        }
    }

    /**
     * Shared tick count read and advanced only by refreshTable; it starts at 0 when the widget is
     * created.
     */
    private var timeCounter = 0

    private fun styleTitle(rich: CharSequence): CharSequence {
        val result = SpannableString(rich)
        // Colours only the first 7 characters, the label before "[" (for example "STORAGE" in
        // "STORAGE["), so the text passed in must have at least 7 characters; every caller passes
        // an 8-character prefix.
        result.setSpan(ForegroundColorSpan(Color.parseColor("#7BFBFD")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }

    private fun styleValue(rich: CharSequence): CharSequence {
        val result = SpannableString(rich)
        // Colours the whole value text; callers add the closing "]" after this, so the bracket
        // stays unstyled.
        result.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 0, rich.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }

    /**
     * Turns a percentage into one '|' per 5 units, truncated: 37 gives 7.4 and so 7 bars, 60 gives
     * 12 bars. 0 gives the text "NA" instead of a bar, and values from 1 to 4 still show one bar.
     */
    private fun createBar(length: Long): CharSequence {
        if(length == 0L) {
            return "NA"
        }
        var barLength = (length / 5.0f).toInt()
        if (barLength == 0) {
            barLength = 1
        }
        var rawString = ""
        (0 until barLength).forEach { _ ->
            rawString += "|"
        }
        val result = SpannableString(rawString)
        // Bars under 5 characters are all red; 3 bars, for example, get a red span over characters
        // 0 to 3.
        if (barLength < 5) {
            result.setSpan(ForegroundColorSpan(Color.RED), 0, barLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return result
        }

        result.setSpan(ForegroundColorSpan(Color.RED), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // For 5 to 9 bars the red span on the first five is followed by a yellow span over the
        // whole bar, so both spans cover characters 0 to 4.
        if (barLength < 10) {
            result.setSpan(ForegroundColorSpan(Color.YELLOW), 0, barLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return result
        }

        // At 10 or more bars the colours are split into zones: red 0 to 5, yellow 5 to 10 and
        // green from 10 to the end; 12 bars give two green characters.
        result.setSpan(ForegroundColorSpan(Color.YELLOW), 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        result.setSpan(ForegroundColorSpan(Color.GREEN), 10, barLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return result
    }

    /**
     * Locale.ENGLISH fixes the day and month names in dateFormat, whatever the device language;
     * the formatters are used only in refreshTime and refreshDate.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
    private val dateFormat = SimpleDateFormat("EEE MMM dd zzz yyyy", Locale.ENGLISH)

    /**
     * Redraws the battery meter with the same bar rule as the other meters, so 0 percent shows
     * "NA".
     */
    override fun onBatteryPercentChanged(percent: Int) {
        val title = rootView?.findViewById<TextView>(ViewIds.battery_title)
        title?.let {
            it.text = styleTitle(TextUtils.concat(
                    "BATTERY[",
                    createBar(percent.toLong())
            ))
        }

        val value = rootView?.findViewById<TextView>(ViewIds.battery_value)
        value?.let {
            it.text = TextUtils.concat(
                    styleValue("" + percent + "%"),
                    "]"
            )
        }
    }

    /**
     * The received level goes through createBar unchanged and is shown with a "%" sign, like the
     * other meters.
     */
    override fun onWiFiSignalChanged(wifiDbmLevel: Int) {
        val title = rootView?.findViewById<TextView>(ViewIds.wifi_title)
        title?.let {
            it.text = styleTitle(TextUtils.concat(
                    "WIFI   [",
                    createBar(wifiDbmLevel.toLong())
            ))
        }

        val value = rootView?.findViewById<TextView>(ViewIds.wifi_value)
        value?.let {
            it.text = TextUtils.concat(
                    styleValue("" + wifiDbmLevel + "%"),
                    "]"
            )
        }
    }

    /**
     * Shows the current date; refreshTable calls this on every 300th tick, starting with the
     * first.
     */
    override fun refreshDate() {
        systemMessageTertiary?.text = dateFormat.format(Date())
    }

    /**
     * refreshTable calls this every fifth tick with getMemoryInfo(), and the override can also be
     * called from outside the class.
     */
    override fun refreshMemory(memoryPercent: Int) {
        val title = rootView?.findViewById<TextView>(ViewIds.memory_title)
        title?.let {
            it.text = styleTitle(TextUtils.concat(
                    "MEMORY [",
                    createBar(memoryPercent.toLong())
            ))
        }

        val value = rootView?.findViewById<TextView>(ViewIds.memory_value)
        value?.let {
            it.text = TextUtils.concat(
                    styleValue(memoryPercent.toString() + "%"),
                    "]"
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun refreshTime() {
        // The task and thread counts are random on each call; they are redrawn together with the
        // clock.
        systemMessagePrimary?.text = "Task: " + RandomUtils.randomInt(15, 130) + ", thr: " + RandomUtils.randomInt(3, 6) + " running"
        systemMessageSecondary?.text = "Current time: " + timeFormat.format(Date())
    }

    /**
     * Walks the view tree depth-first; every TextView gets the typeface, and views that are
     * neither a ViewGroup nor a TextView are skipped.
     */
    private fun applyTypeface(root: View, typeface: Typeface) {
        when (root) {
            is ViewGroup -> (0 until root.childCount).forEach { i ->
                applyTypeface(root.getChildAt(i), typeface)
            }
            is TextView -> root.typeface = typeface
        }
    }

    override fun setTypeface(typeface: Typeface) {
        // Does nothing before getView has built the layout, because rootView is still null then.
        rootView?.let { applyTypeface(it, typeface) }
    }

    override fun setTextColor(color: Int) {

    }
}
