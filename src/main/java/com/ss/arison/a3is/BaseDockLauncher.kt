/*
 * Hosts a dock in the bottom_vp container: a plugin window, built from the current console style
 * id, wraps an apps folder widget. The launcher forwards lifecycle calls, theme color, typeface,
 * result layout changes and app list updates to both. The dock is built when the IO helper is
 * reported null and rebuilt on console style changes. Until then appsFolder and dockPlugin stay
 * null, so every forwarder checks them first. Adding or removing an app triggers a delayed reset
 * of the console helper and a restart of the pipe manager.
 */
package com.ss.arison.a3is

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import indi.shinado.piping.utils.DisplayUtil
import com.ss.aris.open.console.Console
import com.ss.arison.LayoutRes
import com.ss.arison.ResourceBools
import com.ss.arison.ViewIds
import com.ss.arison.events.ConsoleStyleChangedEvent
import com.ss.arison.plugins.PluginContext
import com.ss.arison.plugins.PluginFactory
import com.ss.arison.plugins.PluginWindow
import com.ss.arison.result.horizontal.ResultViewChangedEvent
import com.ss.arison.tutorial.BaseTopWidgetLauncher
import com.ss.arison.widget.AppsFolderWidget
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent

abstract class BaseDockLauncher : BaseTopWidgetLauncher() {
    private var selectionsView: RecyclerView? = null
    private var dropHereView: TextView? = null
    private var appsFolder: AppsFolderWidget? = null
    private var dockPlugin: PluginWindow? = null

    /**
     * No-op callback passed to the folder's enter call once the dock content is revealed.
     */
    object FolderEnterCallback : () -> Unit {
        override fun invoke() {}
    }

    /**
     * Order matters: the plugin is bound to the container before its gestures, title color and
     * content group are used, and the container is emptied before the new dock view is added, so a
     * rebuild replaces the old dock.
     */
    private fun showDock(pluginId: Int) {
        val bottom_vp = findViewById(ViewIds.bottom_vp) as ViewGroup
        appsFolder = AppsFolderWidget(
            LayoutRes.layout_widget_apps_folder,
            configurations.resultView
        )
        bottom_vp.setVisibility(View.VISIBLE)

        dockPlugin = PluginFactory.createPlugin(pluginId)

        appsFolder!!.onCreate(that, this)
        appsFolder!!.setPlugin(dockPlugin)
        // The terminal context names the dock after the folder, falling back to a fixed literal
        // when appsFolder is null; its onDestroy opens the dock settings through the host's
        // IConfigBridge.
        dockPlugin!!.bindTerminal(object : PluginContext {
            override fun getName(): String {
                return appsFolder?.getName() ?: "ARIS-7901"
            }

            override fun getContext(): Context {
                return that
            }

            override fun getConsole(): Console {
                return this@BaseDockLauncher
            }

            override fun onDestroy() {
                with(that as IConfigBridge) {
                    config(IConfigBridge.DOCK)
                }
            }
        }, bottom_vp)

        dockPlugin!!.setupGestures()
        dockPlugin!!.setTitleColor(this.themeTextColor)
        val folder = appsFolder!!.getView(dockPlugin!!.getContentGroup())
        bottom_vp.removeAllViews()
        bottom_vp.addView(dockPlugin!!.addView(folder))
        appsFolder!!.setTextColor(this.themeTextColor)
        appsFolder!!.setTypeface(this.typeface)
        // The folder enters only after the plugin has revealed its content.
        dockPlugin!!.revealContent { appsFolder!!.enter(FolderEnterCallback, true) }
    }

    override fun onResultViewChanged(resultViewChangedEvent: ResultViewChangedEvent) {
        super.onResultViewChanged(resultViewChangedEvent)
        if (appsFolder != null) {
            // Keeps the folder's layout in step with the chosen result view.
            appsFolder!!.changeLayout(resultViewChangedEvent.resultView)
        }
    }

    override fun onInitCreate() {
        super.onInitCreate()
        DisplayUtil.dip2px(that, 24f)
        that.resources.getBoolean(ResourceBools.landscape)
    }

    /**
     * The views are looked up only once the IO helper exists, since onIOHelperCreated calls this.
     */
    private fun bindViews() {
        selectionsView = findViewById(ViewIds.selections) as RecyclerView
        dropHereView = findViewById(ViewIds.drop_here_to_add_view) as TextView
    }

    override fun onIOHelperCreated() {
        super.onIOHelperCreated()
        bindViews()
    }

    private fun refreshResults() {
        // Runs 100 ms later on the launcher handler; the console helper reset is skipped when the
        // helper is null.
        getHandler().postDelayed({
            mConsoleHelper?.reset()
            pipeManager.start()
        }, 100)
        log("refreshResultDisplay")
    }

    override fun onInputHidden() {
        super.onInputHidden()
        onInputMethodHidden()
    }

    /**
     * The old folder is destroyed before showDock replaces it, and consoleStyle serves as the
     * plugin id.
     */
    override fun onIOHelperNull() {
        if (appsFolder != null) {
            appsFolder!!.onDestroy()
        }
        appsFolder = null
        showDock(consoleStyle)
    }

    /**
     * Always false, whatever the focus state.
     */
    override fun hideInputMethod(hasFocus: Boolean): Boolean {
        return false
    }

    override fun onConsoleStyleChanged(consoleStyleChangedEvent: ConsoleStyleChangedEvent) {
        super.onConsoleStyleChanged(consoleStyleChangedEvent)
        // Rebuilds only a dock that already exists, using the new style as plugin id; without a
        // dock, nothing is created here.
        if (appsFolder != null) {
            appsFolder!!.onDestroy()

            showDock(consoleStyleChangedEvent.style)
        }
    }

    override fun setupThemeColor(themeTextColor: Int) {
        super.setupThemeColor(themeTextColor)
        if (appsFolder != null) {
            appsFolder!!.setTextColor(themeTextColor)
        }
        if (dockPlugin != null) {
            dockPlugin!!.setTitleColor(themeTextColor)
        }
    }

    override fun onTerminalFontChange(typeface: Typeface) {
        super.onTerminalFontChange(typeface)
        if (appsFolder != null) {
            appsFolder!!.setTypeface(typeface)
        }
        if (dockPlugin != null) {
            dockPlugin!!.setTypeface(typeface)
        }
    }

    override fun onAppsLoaded() {
        super.onAppsLoaded()
        if (appsFolder != null) {
            appsFolder!!.refreshAdapter()
        }
    }


    override fun onResume() {
        super.onResume()
        if (appsFolder != null) {
            appsFolder!!.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (appsFolder != null) {
            appsFolder!!.onPause()
        }
    }

    /**
     * Both app add and app remove events refresh the results through refreshResults.
     */
    override fun onAppAddEvent(event: OnAppAddEvent?) {
        super.onAppAddEvent(event)
        refreshResults()
    }

    override fun onAppRemoveEvent(event: OnAppRemoveEvent?) {
        super.onAppRemoveEvent(event)
        refreshResults()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (appsFolder != null) {
            appsFolder!!.onDestroy()
        }
    }
}
