/*
 * Extends the bottom-widget launcher with a top banner widget, built from a configured id and
 * wrapped in a plugin window that PluginFactory makes for the console style. attachTopWidget
 * rebuilds that pair into the widget layout on every start animation, loading view, console style
 * change and TopWidgetChangedEvent, replacing what was shown. topWidget and widgetController keep
 * the current pair so lifecycle calls, font changes and theme colors reach both. The window's
 * destroy action opens the banner picker, saves the choice in configurations and posts it as a
 * TopWidgetChangedEvent that onTopWidgetChangedEvent turns into a fresh attach.
 */
package com.ss.arison.tutorial

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.console.Console
import com.ss.arison.ViewIds
import com.ss.arison.events.ConsoleStyleChangedEvent
import com.ss.arison.events.TopWidgetChangedEvent
import com.ss.arison.plugins.PluginContext
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginWindow
import com.ss.arison.widget.FileSystemWidget
import com.ss.arison.widget.PluginWidget
import com.ss.common.Logger
import indi.shinado.piping.bridge.IConfigBridge
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseTopWidgetLauncher : BaseBottomWidgetLauncher() {

    /**
     * Widget currently in the widget layout; reassigned on each attach and null when the id has no
     * widget.
     */
    private var topWidget: PluginWidget? = null

    /**
     * Plugin window around topWidget, kept so later font and title color changes reach it.
     */
    private var widgetController: PluginWindow? = null

    /**
     * Subclasses can override to supply another widget for an id; returning null hides the banner.
     */
    open fun createTopWidget(configId: Int): PluginWidget? {
        return WidgetFactory.createWidget(configId)
    }

    private fun attachTopWidget(configId: Int, consoleStyle: Int) {
        val widgetLayout = findViewById<ViewGroup>(ViewIds.widgetLayout)
        // With no widget layout in the view there is nowhere to attach, so nothing is rebuilt.
        widgetLayout ?: return
        topWidget = createTopWidget(configId)
        // An id with no widget, such as 12, empties and hides the layout, leaving topWidget null.
        topWidget ?: run {
            widgetLayout.removeAllViews()
            widgetLayout.visibility = View.GONE
            return
        }
        widgetLayout.visibility = View.VISIBLE
        // The style passed in chooses the window type; the event path passes its new style here.
        val controller = PluginFactory.createPlugin(consoleStyle).apply {
            widgetController = this
        }
        topWidget?.apply {
            onCreate(that, this@BaseTopWidgetLauncher)
            setPlugin(controller)
            controller.bindTerminal(object : PluginContext{
                // lets the user pick another banner widget and broadcasts the choice
                override fun onDestroy() {
                    (that as IConfigBridge).selectBannerWidget {
                        configurations.topWidgetId = it
                        EventBus.getDefault().post(TopWidgetChangedEvent(it))
                    }
                }

                override fun getName(): String {
                    // Falls back to a fixed label when the widget gives no description.
                    return topWidget?.getDescription() ?: "ARIS-7901"
                }

                override fun getConsole(): Console {
                    return this@BaseTopWidgetLauncher
                }

                override fun getContext(): Context {
                    return that
                }
            }, widgetLayout)
            controller.setupGestures()
            controller.setTitleColor(themeTextColor)
            // The widget builds its view inside the controller's content group, and the
            // controller's returned view then replaces any earlier content.
            val contentView = controller.addView(getView(controller.getContentGroup()))
            widgetLayout.removeAllViews()
            widgetLayout.addView(contentView)
            setTextColor(themeTextColor)
            setTypeface(this@BaseTopWidgetLauncher.typeface)
            log("add view")
            // The widget's enter step starts only after the controller finishes revealing its
            // content.
            controller.revealContent {
                log("console view start finished")
                this.enter({
                    log("widget start finished")
                    // A file system widget gets checkPermission(true) once it has entered.
                    if (topWidget is FileSystemWidget) {
                        (topWidget as FileSystemWidget).checkPermission(true)
                    }
                }, true)
            }
        }
    }

    override fun startAnimation(then: () -> Unit) {
        // The banner is attached before the parent's animation runs.
        attachTopWidget(configurations.topWidgetId, consoleStyle)
        super.startAnimation(then)
    }

    override fun showLoadingView() {
        attachTopWidget(configurations.topWidgetId, consoleStyle)
        super.showLoadingView()
    }

    override fun onConsoleStyleChanged(event: ConsoleStyleChangedEvent) {
        super.onConsoleStyleChanged(event)
        // Only the old widget is destroyed; the new one uses the event's style, not the
        // consoleStyle field.
        topWidget?.onDestroy()
        attachTopWidget(configurations.topWidgetId, event.style)
    }

    override fun onDestroy() {
        super.onDestroy()
        topWidget?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        topWidget?.onPause()
    }

    override fun onResume() {
        super.onResume()
        topWidget?.onResume()
    }

    override fun onTerminalFontChange(typeface: Typeface) {
        super.onTerminalFontChange(typeface)
        topWidget?.setTypeface(typeface)
        widgetController?.setTypeface(typeface)
    }

    @Subscribe
    fun onTopWidgetChangedEvent(event: TopWidgetChangedEvent) {
        // The old widget is paused, then destroyed, before the chosen id is attached.
        topWidget?.onPause()
        topWidget?.onDestroy()
        attachTopWidget(event.widgetId, consoleStyle)
    }

    /**
     * Both the widget text and the window title take the new theme color.
     */
    override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        topWidget?.setTextColor(color)
        widgetController?.setTitleColor(color)
    }
}
