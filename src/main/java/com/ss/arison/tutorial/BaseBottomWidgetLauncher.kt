/*
 * Builds a bottom widget inside a plugin window on an abstract launcher and keeps it in step with
 * lifecycle, theme, font, console style and premium state. showBottomWidget checks resource flags
 * and configuration, then setupWidget makes the widget from WidgetFactory and its window from
 * PluginFactory, binds them into filesystem_placeholder and reveals them. bottomWidget,
 * bottomController and widgetShown are shared by every handler below. Once widgetShown is set,
 * console-style and widget-change events rebuild the widget through setupWidget.
 */
package com.ss.arison.tutorial

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.R
import com.ss.arison.events.ConsoleStyleChangedEvent
import com.ss.arison.events.WidgetChangedEvent
import com.ss.arison.multiple.BasePluginsLauncher
import com.ss.arison.plugins.PluginContext
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginWindow
import com.ss.arison.widget.FileSystemWidget as FileSystemBottomWidget
import com.ss.arison.widget.PluginWidget
import com.ss.berris.analytics.Analytics
import com.ss.berris.options.Toggle
import com.ss.common.Logger
import indi.shinado.piping.bridge.IConfigBridge
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseBottomWidgetLauncher : BasePluginsLauncher() {

    private var bottomController: PluginWindow? = null
    private var bottomWidget: PluginWidget? = null
    /**
     * Set to true once and never reset here, so showBottomWidget builds at most once and later
     * events only rebuild.
     */
    private var widgetShown = false

    private fun reportEvent(event: String) {
        Analytics.logEvent(that, "filesystem2", event)
    }

    private fun createWidget(widgetId: Int): PluginWidget? {
        return WidgetFactory.createWidget(widgetId)
    }

    private fun setupWidget(lock: Boolean, widgetId: Int, pluginId: Int) {
        val placeholder = getBottomContainer()
        // The container from getBottomContainer is hidden because the widget is shown in
        // filesystem_placeholder instead.
        placeholder?.visibility = View.GONE

        val fileSystemPlaceholder = findViewById<View>(R.id.filesystem_placeholder) as ViewGroup
        val widget = createWidget(widgetId)
        this.bottomWidget = widget
        // bottomWidget is already null here, so lifecycle forwarding becomes a no-op, while
        // bottomController keeps its earlier value.
        if (widget == null) {
            fileSystemPlaceholder.removeAllViews()
            fileSystemPlaceholder.visibility = View.GONE
            return
        }
        fileSystemPlaceholder.visibility = View.VISIBLE

        val controller = PluginFactory.createPlugin(pluginId)
        bottomController = controller

        widget.onCreate(that, this)
        widget.setPlugin(controller)
        // Closing the window opens the widget picker; the choice is saved and posted as
        // WidgetChangedEvent, which onWidgetChangedEvent handles by rebuilding.
        controller.bindTerminal(object : PluginContext {
            // lets the user pick another bottom widget
            override fun onDestroy() {
                (that as IConfigBridge).selectBannerWidget {
                    configurations.setBottomWidgetId(it)
                    EventBus.getDefault().post(WidgetChangedEvent(it))
                }
            }

            override fun getName(): String = bottomWidget?.getDescription() ?: "/sdcard/0/"
            override fun getConsole(): Console = this@BaseBottomWidgetLauncher
            override fun getContext(): Context = that
        }, fileSystemPlaceholder)
        controller.setupGestures()

        controller.setTitleColor(getThemeTextColor())
        val view = widget.getView(controller.getContentGroup())

        // The placeholder is cleared before the wrapped view is added, so repeated setups replace
        // the window rather than stacking.
        val fv = controller.addView(view)
        fileSystemPlaceholder.removeAllViews()
        fileSystemPlaceholder.addView(fv)
        widget.setTextColor(getThemeTextColor())
        widget.setTypeface(getTypeface())

        log("add view")
        // Steps run in order: the reveal finishes, then the widget enters, and only after that is
        // the lock state applied.
        controller.revealContent {
            log("console view start finished")
            widget.enter({
                log("widget start finished")
                updateLockState(false)
            }, true)
        }
    }

    private fun updateLockState(b: Boolean) {
        // The lock path runs only for non-premium users with b true; it relies on bottomController
        // having been set by setupWidget.
        if (!isPremium && b) {
            reportEvent("lock")
            bottomController!!.playLockAnimation()
            val widget = bottomWidget
            if (widget is FileSystemBottomWidget)
                widget.showRootFolders()
            bottomController!!.getLockArea().setOnClickListener { onLockClick(it) }
        } else {
            val widget = bottomWidget
            if (widget is FileSystemBottomWidget)
                widget.checkPermission(false)
        }
    }

    private fun onLockClick(it: View) {
        reportEvent("click")
        // The callback runs only once unlockConsole reports success.
        unlockConsole("filesystem2") {
            reportEvent("unlocked")
            unlock()
        }
    }

    /**
     * Clearing filesystem_locked makes a later showBottomWidget compute an unlocked state.
     */
    private fun unlock() {
        bottomController?.playLockAnimation()
        val widget = bottomWidget
        if (widget is FileSystemBottomWidget)
            widget.checkPermission(true)
        configurations["filesystem_locked"] = false
    }


    override fun showBottomWidget() {
        log("allAdsNotAvailable")
        reportEvent("show")
        if (resources.getBoolean(R.bool.bottom_widget_disabled)) return

        // && binds tighter than ||, so this returns if the widget is already shown, or if
        // always-show is off and the filesystem is disabled; with always-show on, it proceeds even
        // when disabled.
        if (!resources.getBoolean(R.bool.always_show_bottom_widget) && !configurations.isFilesystemEnabled() || widgetShown)
            return

        widgetShown = true
        // lock is true only when always-show is off, the user isn't premium, and filesystem_locked
        // is true or unset; the console style becomes the plugin id.
        setupWidget(
            !resources.getBoolean(R.bool.always_show_bottom_widget) && !isPremium && configurations.getBoolean(
                "filesystem_locked",
                true
            ), configurations.getBottomWidgetId(), getConsoleStyle()
        )
    }

    override fun isWidgetShown(): Boolean {
        return widgetShown
    }

    /**
     * The old widget is destroyed and rebuilt with the new style as its plugin id.
     */
    override fun onConsoleStyleChanged(event: ConsoleStyleChangedEvent) {
        super.onConsoleStyleChanged(event)
        if (widgetShown) {
            bottomWidget?.onDestroy()
            setupWidget(false, configurations.getBottomWidgetId(), event.style)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bottomWidget?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        bottomWidget?.onPause()
    }

    /**
     * Turning premium on unlocks at once; turning it off does nothing here.
     */
    override fun onPremiumChangedEvent(event: Toggle) {
        super.onPremiumChangedEvent(event)
        if (event.enabled)
            unlock()
    }

    override fun onResume() {
        super.onResume()
        bottomWidget?.onResume()
    }

    override fun onTerminalFontChange(typeface: Typeface) {
        super.onTerminalFontChange(typeface)
        bottomWidget?.setTypeface(typeface)
        bottomController?.setTypeface(typeface)
    }

    /**
     * The current widget is paused and destroyed even when not shown, but it is rebuilt only when
     * widgetShown is true.
     */
    @Subscribe
    fun onWidgetChangedEvent(event: WidgetChangedEvent) {
        bottomWidget?.onPause()
        bottomWidget?.onDestroy()
        if (widgetShown)
            setupWidget(false, event.widgetId, getConsoleStyle())
    }

    /**
     * The same theme value sets both the widget's text color and the window's title color.
     */
    override fun setupThemeColor(theme: Int) {
        super.setupThemeColor(theme)
        bottomWidget?.setTextColor(theme)
        bottomController?.setTitleColor(theme)
    }
}
