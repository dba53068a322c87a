/*
 * Item adapters and click listeners for three config pickers. Each listener toggles the clicked
 * entry in a shared list, writes the change to ConfigFragment.configurations and refreshes only
 * that row. An adapter and its listener must get the same list instance, because the adapter draws
 * the checked state from the list the listener edits. The window listener also posts the change on
 * EventBus so other parts can follow it.
 */
package com.ss.berris.configs

import android.content.pm.PackageManager
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.a2is.hud.R
import com.ss.arison.a3is.TextValueHolder
import com.ss.arison.plugins.PluginConfig
import com.ss.berris.appearance.WindowConfigDialog
import org.greenrobot.eventbus.EventBus

// The lists of ConfigFragment's pickers: notification whitelist, start-up plugins, pop-up windows.

/** the apps that may show notifications; checked = in the whitelist */
class WhitelistAdapter(packages: ArrayList<String>, private val pm: PackageManager, private val white: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_config_whitelist, packages) {
    override fun convert(helper: BaseViewHolder, item: String) {
        // A package that can't be looked up, such as one no longer installed, is shown by its
        // package name instead of its label.
        val info = try { pm.getApplicationInfo(item, 0) } catch (e: Exception) { null }
        helper.setText(R.id.config_title, info?.loadLabel(pm) ?: item)
        helper.setChecked(R.id.config_value, white.contains(item))
    }
}

class WhitelistTouchListener(private val adapter: WhitelistAdapter, private val f: ConfigFragment, private val white: MutableList<String>) : OnItemClickListener() {
    override fun onSimpleItemClick(a: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val pkg = adapter.getItem(position) ?: return
        // remove returns true only when the package was present, so this one call both tests the
        // state and unticks it; otherwise the package is added.
        if (white.remove(pkg)) {
            f.configurations.removeFromNotificationWhiteList(pkg)
        } else {
            white.add(pkg)
            f.configurations.addToNotificationWhiteList(pkg)
        }
        adapter.notifyItemChanged(position)
    }
}

/** plugins that start with the console; [selected] holds their ids */
class PluginPickAdapter(private val selected: MutableList<Int>) :
        BaseQuickAdapter<PluginConfig, BaseViewHolder>(R.layout.item_select_popup_window, null) {
    override fun convert(helper: BaseViewHolder, item: PluginConfig) {
        helper.setImageResource(R.id.preview_image, item.drawable)
        helper.setVisible(R.id.ic_selected, selected.contains(item.id))
    }
}

class PluginTouchListener(private val adapter: PluginPickAdapter, private val selected: MutableList<Int>, private val f: ConfigFragment) : OnItemClickListener() {
    override fun onSimpleItemClick(a: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val id = adapter.getItem(position)?.id ?: return
        // Toggles the id, then stores the whole selection as ids joined by ";". For example, [3,
        // 7] becomes "3;7", and an empty selection becomes "".
        if (!selected.remove(id)) selected.add(id)
        f.configurations.startUpItems = selected.joinToString(";")
        adapter.notifyItemChanged(position)
    }
}

/** the pop-up window styles; the same list as WindowConfigDialog's */
class WindowAdapter(items: ArrayList<String>, selected: List<String>, f: ConfigFragment) :
        WindowConfigDialog.PopupWindowAdapter(items, selected)

class WindowTouchListener(private val items: ArrayList<String>, private val selected: MutableList<String>, private val f: ConfigFragment) : OnItemClickListener() {
    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The key is taken by position from items, not from the adapter, so items must hold the
        // same entries in the same order as the adapter's list.
        val key = items[position]
        if (selected.remove(key)) {
            f.configurations.removeWindowTypeList(key)
            // The posted text is the key prefixed with "-" for a removal or "+" for an addition.
            EventBus.getDefault().post(TextValueHolder("-$key"))
        } else {
            selected.add(key)
            f.configurations.addWindowTypeList(key)
            EventBus.getDefault().post(TextValueHolder("+$key"))
        }
        adapter.notifyItemChanged(position)
    }
}
