/*
 * Keeps a row of plugin views in the plugins container, one plugin per column slot, created
 * through PluginManager and added in slot order. A chain of handler posts starts the plugins one
 * at a time. Only when the chain runs past the last plugin is pluginsStarted set, and that flag
 * gates resume forwarding. Font, theme color and lifecycle calls go to every plugin in the list.
 * Console style changes, IdList events and re-enabling tear all plugins down and rebuild them.
 * Slot ids and key/value commands persist in PluginSettings, which onContentViewSet must create
 * before any other member reads it.
 */
package com.ss.arison.multiple

import android.graphics.Typeface
import android.util.DisplayMetrics
import android.view.ViewGroup
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.BaseConsoleLauncher
import com.ss.arison.ResourceBools
import com.ss.arison.ViewIds
import com.ss.arison.events.ConsoleStyleChangedEvent
import com.ss.arison.events.PluginsEnableEvent
import com.ss.arison.plugins.PluginBase
import com.ss.arison.plugins.PluginConsoleHandler
import com.ss.arison.plugins.PluginManager
import com.ss.arison.plugins.PluginSettings
import com.ss.berris.impl.AppConfig
import com.ss.common.Logger
import indi.shinado.piping.utils.DisplayUtil
import org.greenrobot.eventbus.Subscribe

abstract class BasePluginsLauncher : BaseConsoleLauncher(), PluginConsoleHandler {

    /**
     * Kept in slot order, so list index slot - 1 matches the child view at that index in
     * pluginContainer. Resize depends on this alignment.
     */
    private val plugins = ArrayList<PluginBase>()

    private lateinit var pluginStore: PluginSettings
    private var pluginContainer: ViewGroup? = null
    /**
     * Set only at the end of a completed start chain and never reset here, so later rebuilds keep
     * it true.
     */
    private var pluginsStarted = false

    private fun initPlugins(style: Int, ids: List<Int>? = null) {
        if (!configurations.showPlugins()) return

        val dm = that.resources.displayMetrics
        val num = getPluginColumns()

        (1..num).forEach { slot ->
            val id = ids?.let { if (slot <= it.size) it[slot - 1] else null }
                ?: pluginStore.getSlot(slot)
            Logger.d("BasePluginLauncher", "initPlugins: $id")

            // Both callers reach this only inside pluginContainer?.apply, so the container is
            // non-null here.
            val plugin = PluginManager.instance.createPlugin(slot, id, that, this, pluginContainer!!)

            plugin.registerEvents()
            plugins.add(plugin)

            val lp = getLayoutParams(slot, dm)

            pluginContainer!!.addView(plugin.createDisplayView(style), lp)
        }
    }

    private fun refreshPlugins(consoleStyle: Int, ids: List<Int>? = null) {
        pluginContainer?.apply {
            // The old instances are destroyed and cleared first, so they are not kept beside the
            // rebuilt ones.
            plugins.forEach { p -> p.destroy() }
            plugins.clear()

            removeAllViews()
            initPlugins(consoleStyle, ids)

            plugins.forEach { p ->
                p.setPosition(themeTextColor)
            }

            startPluginChain(0) {
                deactivatePlugins()

                // A three-element id list carries the slot to show as its third entry. Otherwise
                // showSlot's default, the stored slot 3, is used.
                if (ids != null && ids.size == 3) {
                    showSlot(ids[2])
                } else {
                    showSlot()
                }
            }
        }
    }

    private fun startPluginChain(index: Int, then: () -> Unit) {
        // Base case: every plugin has started, so the flag is set and the continuation runs once
        // for this chain.
        if (index >= plugins.size) {
            Logger.d("BasePluginLauncher", "startPlugin")
            pluginsStarted = true
            then()
            return
        }


        val activity = this
        // The delay grows with position: 100 ms for index 0, 600 ms for index 1, 1100 ms for index
        // 2. The next step is scheduled only from inside the current plugin's start callback.
        handler.postDelayed({
            startPluginDelayed(index, activity, then)
        }, (index * 500 + 100).toLong())
    }

    private fun startPluginDelayed(index: Int, activity: BasePluginsLauncher, then: () -> Unit) {
        // The bound is checked again because the list may have been rebuilt during the delay. If
        // it shrank, the chain stops and then is never called.
        if (index < activity.plugins.size) {
            activity.plugins[index].start {
                activity.startPluginChain(index + 1, then)
            }
        }
    }

    open fun getLayoutParams(slot: Int, dm: DisplayMetrics = that.resources.displayMetrics): ViewGroup.LayoutParams {
        val num = getPluginColumns()
        val margin = DisplayUtil.dip2px(that, 1f).toInt()
        // Integer math gives the screen width (height in landscape) divided per column, minus the
        // margins. For example, 1080 px, 2 columns and a 3 px margin give 1080/2 - 3*2 = 534 px
        // for a square cell.
        val width = (if (that.resources.getBoolean(ResourceBools.landscape)) dm.heightPixels else dm.widthPixels) / num - margin * num
        val lp = ViewGroup.MarginLayoutParams(width, width)
        lp.setMargins(margin, margin, margin, margin)
        return lp
    }

    open fun getPluginColumns(): Int =
        if (resources.getBoolean(ResourceBools.isTablet)) 3 else 2


    fun deactivatePlugins() {
        if (AppConfig.isPremium()) {
            return
        }

        plugins.forEach { p ->
            p.tryLock(false)
        }
    }

    override fun executeCommand(key: String): String {
        return pluginStore.getString(key)
    }

    /**
     * Replaces the plugin at 1-based slot index in place. The old plugin is paused and destroyed,
     * and the new one is inserted at the same list and view position so their order stays aligned.
     */
    override fun resize(index: Int, id: Int) {
        pluginStore.putSlot(index, id)
        val position = index - 1

        val prevPlugin = plugins[position]
        prevPlugin.onPause()
        prevPlugin.destroy()

        plugins.removeAt(position)

        val plugin = PluginManager.instance.createPlugin(index, id, that, this, pluginContainer!!)
        plugin.registerEvents()

        val pluginView = plugin.createDisplayView(configurations.getConsoleStyle())
        plugin.setPosition(themeTextColor)

        pluginContainer!!.removeViewAt(position)
        val lp = getLayoutParams(index)

        pluginContainer!!.addView(pluginView, position, lp)
        plugin.start {
            if (id == -1) {
                plugin.tryLock(false)
            }
        }
        plugins.add(position, plugin)
    }

    fun showSlot(slot: Int = pluginStore.getSlot(3)) {
        Logger.d("BasePluginLauncher", "show slot: $slot")
        // pipe 58 opens the given widget slot
        val base = pipeManager.getBasePipeById(58)
        val pipe = Pipe(base.defaultPipe)

        pipe.setExecutable("?widgetId=$slot")
        pipe.startExecution()
    }

    fun unlockAllPlugins() {
        plugins.forEach { plugin ->
            plugin.performUnlock("unlockAll") {

            }
        }
    }

    override fun sendCommand(key: String, value: String) {
        pluginStore.putString(key, value)
    }

    /**
     * With a container, all plugins start in sequence before the parent animation runs. Without
     * one, the elvis branch builds a lambda and invokes it at once, so the parent animation starts
     * immediately.
     */
    override fun startAnimation(then: () -> Unit) {
        pluginContainer?.let {
            log("ANIMM start plugins")
            startPluginChain(0) {
                super.startAnimation(then)
            }
        } ?: {
            log("ANIMM start plugins w/o animate")
            super.startAnimation(then)
        }()
    }

    override fun showLoadingView() {
        super.showLoadingView()

        pluginContainer?.let {
            // The loading path runs the chain too, with an empty continuation, so plugins still
            // start and pluginsStarted gets set.
            startPluginChain(0) {

            }
        }
    }

    override fun onConsoleStyleChanged(event: ConsoleStyleChangedEvent) {
        super.onConsoleStyleChanged(event)
        refreshPlugins(consoleStyle)
    }

    override fun onContentViewSet() {
        super.onContentViewSet()
        pluginStore = PluginSettings(that)
        // For this profile, an agent_profile value is moved from configurations into pluginStore,
        // then blanked so it is copied only once.
        if (AppConfig.getProfile(that) == "coulson") {
            val agent = configurations.getString("agent_profile", "")
            log("agent->$agent")
            if (agent.isNotEmpty()) {
                pluginStore.putString("agent_profile", agent)
                configurations.set("agent_profile", "")
            }
        }

        pluginContainer = findViewById(ViewIds.plugins)
        setConsoleStyle(configurations.getConsoleStyle())

        pluginContainer?.apply {
            initPlugins(consoleStyle)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        plugins.forEach { p -> p.destroy() }
    }

    override fun onPause() {
        super.onPause()
        plugins.forEach { p -> p.onPause() }
    }

    @Subscribe
    fun onPluginsChanged(e: IdList) {
        refreshPlugins(consoleStyle, e.ids)
    }

    @Subscribe
    fun onPluginsEnableChangeEvent(event: PluginsEnableEvent) {
        val enabled = event.enabled

        if (enabled) {
            refreshPlugins(consoleStyle)
        } else {
            // The list itself is left as is. refreshPlugins destroys and clears it when plugins
            // are enabled again.
            plugins.forEach { p -> p.destroy() }
            pluginContainer?.removeAllViews()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.d("BasePluginLauncher", "onResume: ${plugins.size}")
        if (pluginsStarted) {
            Logger.d("BasePluginLauncher", "resume plugins: ${plugins.size}")
            plugins.forEach { p -> p.onResume() }
        }
    }

    override fun onSystemReady() {
        super.onSystemReady()
        showSlot()
    }

    override fun onTerminalFontChange(typeface: Typeface) {
        super.onTerminalFontChange(typeface)
        plugins.forEach { p -> p.setTypeface(typeface) }
    }

    override fun setupConsoleThemeColor(primaryColor: Int, secondaryColor: Int) {
        super.setupConsoleThemeColor(primaryColor, secondaryColor)
        plugins.forEach { p -> p.onLayoutChanged(primaryColor, secondaryColor) }
    }

    override fun setupThemeColor(textColor: Int) {
        super.setupThemeColor(textColor)
        plugins.forEach { p -> p.setPosition(textColor) }
    }

}
