/*
 * Runs a launcher that shows floating windows over its console. One is a small display window that
 * mirrors console input while auto-input is on. The others rotate through a semicolon-separated
 * list from configurations. After every windowTypeGap results, counted by both onNothing and
 * onResultsDisplayed through the shared resultCount, showNextWindow opens one entry and keeps at
 * most two open by closing the oldest. EventBus handlers change the enable flag, the gap and the
 * list at runtime. Closing a popup can show a one-time hint dialog that turns the feature off.
 */
package com.ss.arison.a3is

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import indi.shinado.piping.utils.DisplayUtil
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.console.text.OnMessageDisplayedCallback
import com.ss.arison.DrawableResources
import com.ss.arison.LayoutRes
import com.ss.arison.StyleRes
import com.ss.arison.ViewIds
import com.ss.arison.display.ConsoleDisplayView
import com.ss.arison.events.AutoInputChangedEvent
import com.ss.arison.events.WindowFrequencyChangedEvent
import com.ss.arison.events.WindowTypeEnabledChangedEvent
import com.ss.arison.plugins.PluginBase
import com.ss.arison.plugins.PluginManager
import com.ss.arison.tutorial.BaseLandscapeWidgetLauncher
import com.ss.common.WrapImageLoader
import com.ss.common.util.RandomUtils
import indi.shinado.piping.bridge.IConfigBridge
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseA6isLauncher : BaseLandscapeWidgetLauncher() {

    /**
     * Non-null exactly while the display window is open; it is cleared by the window's close
     * callback or when auto-input is turned off, and input() routes text by this check.
     */
    private var displayOverlay: Overlay? = null
    /**
     * Assigned before displayOverlay is set in showDisplayView, so input() only touches it after
     * it has been initialised.
     */
    private lateinit var consoleDisplayView: ConsoleDisplayView
    private var windowTypeEnabled = false
    /**
     * Shared result counter: onNothing increments before testing the gap, while onResultsDisplayed
     * tests before incrementing.
     */
    private var resultCount = 0
    private var windowTypeGap = 3
    /**
     * Types of the open rotating windows, oldest first; index 0 is removed together with index 0
     * of overlays.
     */
    private val displayedWindows = ArrayList<String>()
    private val overlays: MutableList<Overlay> = ArrayList()

    private val windowList: MutableList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        windowTypeGap = configurations.windowTypeGap
        windowTypeEnabled = configurations.isWindowTypeEnabled

        windowList.addAll(configurations.windowTypeList.split(";").filter { it.isNotEmpty() })
        // Skipped for clearable widgets and when a display window already exists; showDisplayView
        // also starts the console.
        if (!isClearableWidget() && displayOverlay == null) {
            showDisplayView()
        }
    }

    private fun clearWindows() {
        overlays.forEach {
            it.dismiss {

            }
        }
        // Both lists are emptied, so showNextWindow counts again from zero open windows.
        overlays.clear()
        displayedWindows.clear()
    }

    override fun onNothing() {
        super.onNothing()
        log("onNothing, $resultCount")
        if (windowTypeEnabled) {
            // Pre-increment: with gap 3 and resultCount 2, the count becomes 3 and a window opens.
            if (++resultCount % windowTypeGap == 0) {
                showNextWindow()
            }
        }
    }

    override fun onAutoInputChanged(autoInputChangedEvent: AutoInputChangedEvent) {
        super.onAutoInputChanged(autoInputChangedEvent)
        // Turning auto-input off closes the display window; turning it on reopens the window
        // without starting the console again.
        if (!autoInputEnabled) {
            displayOverlay?.dismiss {}
            displayOverlay = null
        } else {
            showDisplayView(false)
        }
    }

    private fun showDisplayView(startConsoleAfterwards: Boolean = true) {
        log("showDisplayView: $startConsoleAfterwards")
        // Returns without calling start(), even when startConsoleAfterwards is true.
        if (!configurations.isDisplayViewEnabled()) {
            log("showDisplayView: return 1")
            return
        }

        // Without auto-input no window is built, but the console still starts when requested.
        if (!autoInputEnabled) {
            log("showDisplayView: return 2")
            if (startConsoleAfterwards) {
                log("start:1")
                start()
            }
            return
        }

        val displayView = LayoutInflater.from(that).inflate(
            (LayoutRes.layout_display_window), null as ViewGroup?
        )
        consoleDisplayView = ConsoleDisplayView()
        consoleDisplayView.connect(
            that, this,
            this.mPipeManager, displayView
        )
        consoleDisplayView.setTypeface(this.typeface)
        consoleDisplayView.setTextColor(this.textColor)
        consoleDisplayView.setTextSize(8)

        // The window is 200 by 200; its close callback clears displayOverlay so that
        // onResultsDisplayed can reopen it later.
        val overlay =
            displayOverlay(displayView, null, 200, 200, object : AdvanceConsole.ViewEventCallback {
                override fun onViewClosed(): Boolean {
                    displayOverlay = null
                    return true
                }

                override fun onFocusChange(hasFocus: Boolean) {}

            })

        displayOverlay = overlay

        // The config button opens the auto-input settings through the host, which must implement
        // IConfigBridge or the cast throws.
        overlay!!.addButton(DrawableResources.ic_config) {
            with(that as IConfigBridge) {
                config(IConfigBridge.AUTO_INPUT)
            }
        }

        // start() runs only after the init text has been typed into the new window, since input()
        // now routes there.
        if (startConsoleAfterwards) {
            val string: String = initString
            log("showDisplayView, displayInitText: $string")
            displayInitText(string) {
                log("showDisplayView, start")
                log("start:2")
                start()
            }
        }
    }

    // while the display window is open, what the launcher types (its init text, the auto-input log) goes to it
    override fun input(string: String, callback: OnMessageDisplayedCallback?) {
        if (displayOverlay != null) consoleDisplayView.input(string, callback) else super.input(string, callback)
    }

    private fun showNextWindow() {
        if (windowList.isEmpty()) {
            return
        }
        // Keeps at most two windows: the oldest is dismissed and removed from both lists before a
        // new one opens.
        if (overlays.size >= 2) {
            overlays[0].dismiss {

            }

            overlays.removeAt(0)
            displayedWindows.removeAt(0)
        }
        // Pick a random window that is not already on screen
        var index = RandomUtils.random(windowList.size, 0)
        // Re-rolls only while some other entry is not on screen, so with one entry, or with every
        // entry shown, a duplicate is accepted; for example, list [a, b] with a shown re-rolls
        // until it picks b.
        while (displayedWindows.contains(windowList[index]) && windowList.size > 1 && windowList.any { !displayedWindows.contains(it) }) {
            index = RandomUtils.random(windowList.size, 0)
        }

        val type = windowList[index]
        log("display-> $type")
        if (type.startsWith("plugin://")) {
            try {
                val widgetId: Int =
                    Uri.parse(type).getQueryParameter("widgetId")!!.toInt()
                showPluginWindow(widgetId)
            } catch (e: Exception) {
            }
        } else {
            showImageWindow(type)
        }

        // Recorded so the next pick avoids this type while its window is open.
        displayedWindows.add(type)
    }

    override fun onResultsDisplayed(success: Boolean) {
        super.onResultsDisplayed(success)
        if (success) {
            // Tested before the increment and skipped at zero, so with gap 3 a window opens on the
            // fourth successful result, when the count is 3.
            if (windowTypeEnabled && 0 != resultCount && resultCount % windowTypeGap == 0) {
                showNextWindow()
            }
            // Reopens a display window that was closed, without restarting the console.
            if (displayOverlay == null && !isClearableWidget()) {
                showDisplayView(false)
            }
            resultCount++
        }
    }

    private fun showPluginWindow(pluginId: Int) {
        // The plugin is created, subscribed and started before its view is placed;
        // PluginViewEventCallback destroys it when the window closes.
        val plugin = PluginManager.createPlugin(0, pluginId, that, this, null)
        plugin.registerEvents()
        val pluginView = plugin.createDisplayView(-1)
        plugin.setPosition(themeTextColor)
        plugin.start { }

        val container = findViewById(ViewIds.new_window_place_holder) as ViewGroup

        val width = DisplayUtil.dip2px(that, 200f).toInt()
        val height = DisplayUtil.dip2px(that, 200f).toInt()
        // Random offsets are taken from the container size minus the window size, then shifted by
        // 10; the container must already be laid out, because its width and height are read here.
        val l = RandomUtils.random(container.width - width, 20) - 10
        val r = RandomUtils.random(container.height - height, 20) - 10
        val overlay =
            createPipeWindow(pluginView, null, width, height, l, r, PluginViewEventCallback(plugin, this))
        overlay.addButton(DrawableResources.ic_config) {
            with(that as IConfigBridge) {
                config(IConfigBridge.POPUP_WINDOW)
            }
        }

        overlays.add(overlay)
    }

    private fun showImageWindow(url: String) {
        val imageView = ImageView(that)
        imageView.adjustViewBounds = true
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        WrapImageLoader.getInstance().displayImage(url, imageView)

        val container = findViewById(ViewIds.new_window_place_holder) as ViewGroup

        val width = DisplayUtil.dip2px(that, 240f).toInt()
        val height = DisplayUtil.dip2px(that, 300f).toInt()

        val l = RandomUtils.random(container.width - width, 20) - 10
        val r = RandomUtils.random(container.height - height, 20) - 10
        // Height is WRAP_CONTENT; the 300dp value only narrows the vertical offset range.
        val overlay = createPipeWindow(imageView, null, width, ViewGroup.LayoutParams.WRAP_CONTENT, l, r, object : AdvanceConsole.ViewEventCallback {
            override fun onViewClosed(): Boolean {
                handleViewClosed(this@BaseA6isLauncher)
                return true
            }

            override fun onFocusChange(hasFocus: Boolean) {}

        })
        overlay.addButton(DrawableResources.ic_config) {
            with(that as IConfigBridge) {
                config(IConfigBridge.POPUP_WINDOW)
            }
        }

        overlays.add(overlay)
    }

    /**
     * Both this and clear() remove every rotating window but leave the display window open.
     */
    override fun clearOverlays() {
        clearWindows()
    }

    override fun clear() {
        super.clear()
        clearWindows()
    }

    @Subscribe
    fun onTypeWindowEnabledChangeEvent(event: WindowTypeEnabledChangedEvent) {
        windowTypeEnabled = event.enabled
    }

    @Subscribe
    fun onTypeWindowFrequencyChangeEvent(event: WindowFrequencyChangedEvent) {
        windowTypeGap = event.frequency
    }

    @Subscribe
    fun onTypingWindowChangeEvent(event: TextValueHolder) {
        // "-x" removes x; any other value is added after its first "+" is removed, so "+url" adds
        // "url", and an entry already in the list is added again.
        if (event.value.startsWith("-")) {
            windowList.remove(event.value.replaceFirst("-", ""))
        } else {
            windowList.add(event.value.replaceFirst("+", ""))
        }
    }

    companion object {
        /**
         * Closing a plugin window destroys the plugin before the hint check.
         */
        private class PluginViewEventCallback(val plugin: PluginBase, val launcher: BaseA6isLauncher) :
            AdvanceConsole.ViewEventCallback {
            override fun onViewClosed(): Boolean {
                plugin.destroy()
                handleViewClosed(launcher)

                return true
            }

            override fun onFocusChange(hasFocus: Boolean) {}
        }

        private fun handleViewClosed(launcher: BaseA6isLauncher) {
            launcher.showHintPopUp()
        }

        /**
         * Saves the disabled flag and posts the event that onTypeWindowEnabledChangeEvent handles,
         * then closes the dialog.
         */
        fun disableHint(launcher: BaseA6isLauncher, dialog: Dialog, v: View?) {
            launcher.configurations.setWindowTypeEnabled(false)
            EventBus.getDefault().post(WindowTypeEnabledChangedEvent(false))
            dialog.dismiss()
        }

        fun keepHint(dialog: Dialog, v: View?) {
            dialog.dismiss()
        }
    }

    private fun showHintPopUp() {
        // The dialog appears only when isFirstTimeUsing reports this key as new.
        if (configurations.isFirstTimeUsing("show_hint_on_pop_up")) {
            val dialog = Dialog(that, StyleRes.MGDialog)
            dialog.setContentView(LayoutRes.dialog_hint_pop_up_display)
            dialog.show()
            val launcher = this
            dialog.findViewById<View>(ViewIds.btn_disable).setOnClickListener { v ->
                disableHint(launcher, dialog, v)
            }
            dialog.findViewById<View>(ViewIds.btn_keep).setOnClickListener { v ->
                keepHint(dialog, v)
            }
        }
    }
}
