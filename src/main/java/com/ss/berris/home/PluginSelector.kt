/*
 * Shows a dialog where the user picks a plugin preview for the slot given by `type` and applies it
 * through the home's plugin handle. A plugin counts as available when the user is premium, the
 * plugin is free, or its "plugin<id>" key appears in the stored unlocked-items string. Picking a
 * locked plugin runs a purchase, a rewarded ad or a free-apply flow, chosen by `AppConfig` and
 * remote config values. The dialog's dismiss listener posts a console `SourceInfo` event, and
 * paths that lead somewhere else first replace it with an empty listener. Callers use it only
 * through `showDialog`, which builds the views and wires the list.
 */
package com.ss.berris.home

import android.app.Dialog
import android.graphics.Rect
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import indi.shinado.piping.utils.DisplayUtil
import com.ss.a2is.hud.R
import com.ss.aris.PluginRegistry
import com.ss.common.Logger
import com.ss.arison.plugins.PluginConsoleHandler as IPluginSetting
import com.ss.arison.plugins.PluginConfig
import com.ss.berris.BillingService
import com.ss.berris.SourceInfo
import com.ss.berris.analytics.Analytics
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import app.analytics.RemoteConfigManager

class PluginSelector(val type: Int, val home: Home) {
    private val homeContext: Home = home
    /**
     * Read once at construction, so a purchase made while the dialog is open does not change
     * `isAvailable` for this instance.
     */
    private val premium = homeContext.isPremium()
    private val settings = RemoteConfigManager()
    private val unlockedPlugins: String

    init {

        // Also a one-time snapshot; `isAvailable` tests it by substring containment of "plugin"
        // plus the id.
        unlockedPlugins = AppPrefs(homeContext).unlockedItems
    }


    /**
     * Reports true for either a single purchase or a VIP purchase; every other purchase state
     * reports false.
     */
    private fun requestPurchase(s: String, onResult: (Boolean) -> Unit) {
        homeContext.requestPurchase(true, s) {
            onResult(it == BillingService.PurchaseState.PURCHASED_SINGLE || it == BillingService.PurchaseState.PURCHASED_VIP)
        }
    }

    /**
     * Rows show the lock overlay exactly when `isAvailable` is false for that plugin.
     */
    val adapter = object : BaseQuickAdapter<PluginConfig, BaseViewHolder>(R.layout.item_plugin_preview) {
        override fun convert(helper: BaseViewHolder, item: PluginConfig) {
            helper.setVisible(R.id.layer_locked, !isAvailable(item))
            helper.setImageResource(R.id.preview_image, item.previewRes)
        }
    }

    private fun initList(view: RecyclerView, dialog: Dialog) {
        Logger.d("PluginV2", "init view")
        val data = PluginRegistry.getPlugins()
        adapter.setNewData(data)
        view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // 2dp in pixels: each cell gets 2dp on top and 1dp on each side, so neighbouring cells
            // end up 2dp apart.
            private val offset = DisplayUtil.dip2px(homeContext, 2f)
            override fun getItemOffsets(outRect: Rect, view: View,
                                        parent: RecyclerView, state: RecyclerView.State) {
                outRect.top = offset.toInt()
                outRect.left = (offset / 2).toInt()
                outRect.right = (offset / 2).toInt()
            }
        })
        view.addOnItemTouchListener(PluginItemClickListener(dialog, this))
        // The adapter is attached 100 ms later on the current thread's looper, after the data,
        // decoration and touch listener are in place.
        Handler().postDelayed({ attachAdapter(view) }, 100)
    }

    class PluginItemClickListener(private val dialog: Dialog, private val pluginSelector: PluginSelector) : OnItemClickListener() {

        private fun applyPlugin(plugin: PluginConfig) {
            // `resize` receives the slot type and plugin id, and the result must cast to
            // `IPluginSetting` or this throws.
            pluginSelector.logAction("select", plugin.id.toString())
            (pluginSelector.home.pluginHandle as IPluginSetting).resize(pluginSelector.type, plugin.id)

            try {
                dialog.dismiss()
            } catch (e: Exception) {
            }
        }

        /**
         * Every click clears the dismiss listener, so the later dismiss after an apply no longer
         * posts the console event, even if the click applies nothing.
         */
        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            dialog.setOnDismissListener {}
            Logger.d("PluginV2", "click: " + i)
            val plugin = pluginSelector.adapter.getItem(i)
            if (plugin != null) {
                if (pluginSelector.isAvailable(plugin)) {
                    pluginSelector.logAction("config", "free_apply")
                    applyPlugin(plugin)
                } else {
                    //locked plugin
                    if (AppConfig.isPurchaseOnly()) {
                        // In purchase-only mode a locked plugin is applied only after a successful
                        // purchase; a declined purchase does nothing.
                        pluginSelector.requestPurchase("selectWidget") {
                            if (it) {
                                applyPlugin(plugin)
                            }
                        }
                    } else {
                        pluginSelector.logAction("config", "ep")
                        // Any value other than 0 takes the ad-first branch further below.
                        val applyThemeStrategy = pluginSelector.settings.getInt(RemoteConfigManager.applyThemeStrategy)
                        Logger.d("PluginV2", "strategy: $applyThemeStrategy")
                        // strategy 0 offers a purchase first and falls back to an ad or a free apply
                        if (applyThemeStrategy == 0) {
                            pluginSelector.requestPurchase("selectWidget") {
                                if (it) applyPlugin(plugin)
                                else {
                                    // After a declined purchase, remote config chooses between a
                                    // rewarded ad and the free-apply flow; both apply only on
                                    // `APPLIED`.
                                    if (pluginSelector.settings.getBoolean(RemoteConfigManager.rewardedAdAsFreeMethod)) {
                                        pluginSelector.homeContext.watchAdToUnlock("plugin${pluginSelector.type}", "drawable://${plugin.previewRes}", false) {
                                            if (it == IConfigBridge.Status.APPLIED) {
                                                applyPlugin(plugin)
                                            }
                                        }
                                    } else {
                                        pluginSelector.homeContext.applyForFree("plugin${pluginSelector.type}", "drawable://${plugin.previewRes}") {
                                            if (it == IConfigBridge.Status.APPLIED) {
                                                applyPlugin(plugin)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            //watch video to unlock.
                            if (pluginSelector.settings.getBoolean(RemoteConfigManager.rewardedNotEnabled)) {
                                // With rewarded ads switched off remotely, the free-apply flow is
                                // used instead of an ad.
                                pluginSelector.homeContext.applyForFree("plugin${pluginSelector.type}", "drawable://${plugin.previewRes}") {
                                    if (it == IConfigBridge.Status.APPLIED) {
                                        applyPlugin(plugin)
                                    }
                                }
                            } else {
                                // An ad that returns `APPLIED` applies the plugin, `FAILED` falls
                                // back to a purchase request, and any other status leaves the
                                // plugin unapplied.
                                pluginSelector.homeContext.watchAdToUnlock("plugin${pluginSelector.type}", "drawable://${plugin.previewRes}", false) {
                                    pluginSelector.logAction("config", it.toString())
                                    if (it == IConfigBridge.Status.APPLIED) {
                                        applyPlugin(plugin)
                                    } else if (it == IConfigBridge.Status.FAILED) {
                                        pluginSelector.requestPurchase("selectWidget") {
                                            if (it) {
                                                applyPlugin(plugin)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                Logger.d("PluginV2", i.toString() + " is null")
            }
        }
    }


    private fun attachAdapter(view: RecyclerView) {
        view.adapter = adapter
    }

    /**
     * Example: a non-premium user, a non-free plugin with id 3 and a stored string containing
     * "plugin3" gives true.
     */
    private fun isAvailable(plugin: PluginConfig): Boolean {
        return premium || plugin.isFree || unlockedPlugins.contains("plugin" + plugin.id)
    }

    private fun logAction(action: String, value: String) {
        Analytics.logEvent(homeContext, "PL4", action, value)
    }

    fun showDialog() {
        val dialog = Dialog(homeContext, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_plugin)
        dialog.show()
        // When the list is hidden, `initList` never runs, so the adapter is never attached and no
        // plugin clicks are wired.
        if (AppConfig.isPluginListHidden()) {
            dialog.findViewById<View>(R.id.layout_plugins).visibility = View.GONE
        } else {
            dialog.findViewById<View>(R.id.layout_plugins).visibility = View.VISIBLE
            val listView = dialog.findViewById<RecyclerView>(R.id.recyclerView)
            listView.layoutManager = GridLayoutManager(homeContext, 3)
            initList(listView, dialog)
        }
        // Choosing a theme clears the dismiss listener before dismissing, so no console event is
        // posted on that path.
        homeContext.displayThemes("PL4",dialog.findViewById(R.id.themeRv)) {
            dialog.setOnDismissListener { }
            dialog.dismiss()
        }
        // Set after `displayThemes`, so any dismissal that has not replaced it posts the console
        // page event.
        dialog.setOnDismissListener {
            EventBus.getDefault().post(SourceInfo(SourceInfo.PAGE_CONSOLE))
        }

        val configs = InternalConfigs(homeContext)
        val switchLock = dialog.findViewById<SwitchCompat>(R.id.switch_lock)
        switchLock.isChecked = configs.isWidgetLocked()
        // Each toggle is written to `InternalConfigs` at once, with no confirm step.
        switchLock.setOnCheckedChangeListener { _, isChecked -> configs.setWidgetLock(isChecked) }
        // Opening the terminal config screen clears the dismiss listener first, so leaving this
        // way posts no console event.
        dialog.findViewById<View>(R.id.btn_more_themes).setOnClickListener {
            dialog.setOnDismissListener { }
            ConfigFragment.startTerminal(homeContext)
            dialog.dismiss()
        }
    }
}
