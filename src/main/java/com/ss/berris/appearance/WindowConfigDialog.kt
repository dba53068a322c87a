package com.ss.berris.appearance

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ss.a2is.hud.R
import com.ss.aris.PluginRegistry
import com.ss.arison.a3is.TextValueHolder
import com.ss.arison.events.AutoInputChangedEvent
import com.ss.arison.events.WindowExecuteEnabledEvent as InstantRunRepository
import com.ss.arison.events.WindowFrequencyChangedEvent as WindowGapChangedEvent
import com.ss.arison.events.WindowTypeEnabledChangedEvent as WindowTypeChangedEvent
import com.ss.arison.plugins.PluginConfig
import com.ss.berris.configs.ConfigAdapter
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.configs.ConfigItem
import com.ss.common.WrapImageLoader
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus

class WindowConfigDialog(context: Context) : Dialog(context, R.style.MGDialog) {

    /**
     * Seeds each row's initial value and receives every change; WindowItemClickListener also
     * writes through it via tdw.configs.
     */
    private val configs = InternalConfigs(context)

    init {
        setContentView(R.layout.dialog_config_universal)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val adapter = ConfigAdapter(context)
        // Rows show in list order; the first is a title row reusing the auto-input title string,
        // and switch rows carry the stored boolean as "true" or "false".
        val configList = listOf<ConfigItem>(
            ConfigItem(
                ConfigItem.TYPE_TITLE,
                R.string.title_config_enable_auto_input,
                0,
                ""
            ),

            ConfigItem(
                ConfigItem.switchType,
                R.string.title_config_enable_auto_input,
                R.string.desc_config_enable_auto_input,
                configs.isAutoInputEnabled().toString(),
                { _, s ->
                    val flag = s.toBoolean()
                    // Config is written before the event is posted, in this and the other switch
                    // callbacks.
                    configs.setAutoInputEnabled(flag)
                    EventBus.getDefault().post(AutoInputChangedEvent(flag))
                }),

            ConfigItem(
                ConfigItem.switchType,
                R.string.title_config_execute_window,
                R.string.desc_config_execute_window,
                configs.isWindowExecuteEnabled().toString(),
                { _, s ->
                    val flag = s.toBoolean()
                    configs.setWindowExecuteEnabled(flag)
                    // InstantRunRepository is an import alias for WindowExecuteEnabledEvent.
                    EventBus.getDefault().post(InstantRunRepository(flag))
                }),

            ConfigItem(
                ConfigItem.switchType,
                R.string.title_config_input_window,
                R.string.desc_config_input_window,
                configs.isWindowTypeEnabled().toString(),
                { _, s ->
                    val flag = s.toBoolean()
                    configs.setWindowTypeEnabled(flag)
                    // WindowTypeChangedEvent is an alias for WindowTypeEnabledChangedEvent.
                    EventBus.getDefault().post(WindowTypeChangedEvent(flag))
                }),

            ConfigItem(
                ConfigItem.textIconType,
                R.string.title_config_input_window_customize,
                R.string.desc_config_input_window_customize,
                "drawable://2131231690",
                { _, _ ->
                    reloadWindowList()
                }),

            ConfigItem(
                R.string.title_config_input_window_frequency,
                R.string.desc_config_input_window_frequency,
                (configs.getWindowTypeGap() - 1).toString(),
                arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"),
                { _, s ->
                    val flag = s.toInt() + 1
                    // The stored gap is passed to the row lowered by one and the callback adds one
                    // back, so a stored 3 is shown as "2" and a returned "2" saves 3 again; with
                    // labels "1" to "10" this matches an index into the array.
                    configs.setWindowTypeGap(flag)
                    // WindowGapChangedEvent is an alias for WindowFrequencyChangedEvent and
                    // carries the restored gap.
                    EventBus.getDefault().post(WindowGapChangedEvent(flag))
                })

        )

        adapter.setNewData(configList)
        recyclerView.adapter = adapter
        // The more button opens ConfigFragment's terminal settings.
        findViewById<View>(R.id.btn_more).setOnClickListener {
            openMoreSettings(context)
        }
    }

    private fun openMoreSettings(context: Context) {
        ConfigFragment.startTerminal(context);
    }

    /**
     * Builds a new picker dialog on every call, reading the stored list afresh.
     */
    private fun reloadWindowList() {

        // Built-in previews, always listed first and in this order.
        val type0 = listOf(
            "drawable://window_img_1",
            "drawable://window_img_2",
            "drawable://window_img_3",
            "drawable://window_img_4",
            "drawable://window_img_5",
            "drawable://window_img_6",
            "drawable://window_img_7",
            "drawable://window_img_8",
            "drawable://window_img_9",
            "drawable://window_img_10",
            "drawable://window_img_11",
            "drawable://window_img_12",
            "drawable://window_img_13",
            "drawable://window_img_14",
            "drawable://window_img_15"
        )

        // The stored list is semicolon-separated and empty pieces are dropped, so "a;;b;" yields
        // [a, b] and an empty string yields no entries.
        val selected = configs.getWindowTypeList()
            .split(";")
            .filter {
                it.isNotEmpty()
            }.toMutableList()

        // union keeps the fifteen built-ins in order, then appends stored keys that are not
        // built-ins, with no duplicates; a stored plugin URI therefore appears after
        // window_img_15.
        val list = ArrayList<String>(type0.union(selected))

        val selectDialog = Dialog(context, R.style.MGDialog)
        selectDialog.setContentView(R.layout.dialog_select_popup_windows)
        val recyclerView: RecyclerView = selectDialog.findViewById(R.id.select_popup_window_rv)
        recyclerView.layoutManager = GridLayoutManager(context, 3)

        val adapter = PopupWindowAdapter(list, selected)
        // The listener looks keys up in list by adapter position, so list has to match the
        // adapter's rows.
        recyclerView.addOnItemTouchListener(WindowItemClickListener(list, selected, this))
        selectDialog.findViewById<View>(R.id.btn_add).setOnClickListener {
            showAddDialog(adapter, selected)
        }
        selectDialog.show()
        // The adapter is attached 100 ms after show on a Handler bound to the calling thread's
        // looper; until then the grid is empty.
        Handler().postDelayed({
            recyclerView.adapter = adapter
        }, 100)
    }

    /**
     * Offers two sources for a new window: plugins or a local file.
     */
    private fun showAddDialog(adapter: PopupWindowAdapter, selected: MutableList<String>) {
        val addDialog = Dialog(context, R.style.MGDialog)
        addDialog.setContentView(R.layout.dialog_select_popup_windows_add_from)
        addDialog.show()
        addDialog.findViewById<View>(R.id.btn_from_plugin).setOnClickListener {
            showPluginPicker(addDialog, adapter, selected)
        }
        addDialog.findViewById<View>(R.id.btn_local_file).setOnClickListener {
            showLocalFileHint(addDialog)
        }
    }

    /**
     * The dialog passed as selectDialog is the add-from dialog from showAddDialog; it is closed
     * before the plugin grid opens.
     */
    private fun showPluginPicker(
        selectDialog: Dialog,
        adapter: PopupWindowAdapter,
        selected: MutableList<String>
    ) {
        selectDialog.dismiss()
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_popup_windows_from_plugin)
        val recyclerView = dialog.findViewById<RecyclerView>(R.id.select_plugins_rv)
        recyclerView.layoutManager = GridLayoutManager(context, 3)

        val list = PluginRegistry.getPlugins()
        with(recyclerView) {
            this.adapter =
                object : BaseQuickAdapter<PluginConfig, BaseViewHolder>(
                    R.layout.item_plugin_preview,
                    list
                ) {
                    override fun convert(helper: BaseViewHolder, item: PluginConfig) {
                        // The lock overlay is hidden on every plugin cell.
                        helper.setVisible(R.id.layer_locked, false)
                        helper.setImageResource(R.id.preview_image, item.drawable)
                    }
                }

            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adpt: BaseQuickAdapter<*, *>,
                    view: View,
                    i: Int
                ) {
                    val plugin = adpt.getItem(i) as PluginConfig
                    val s =
                        "plugin://show?drawable=${plugin.drawable}&widgetId=${plugin.widgetId}"
                    // The new URI goes to the picker's rows, the shared selected list so it shows
                    // as checked, the stored list, and a "+" event.
                    adapter.addData(s)
                    selected.add(s)
                    configs.addWindowTypeList(s)
                    EventBus.getDefault().post(TextValueHolder("+$s"))
                    dialog.dismiss()
                }
            })
        }

        dialog.show()
    }

    /**
     * Local files are not picked here; it only closes the add dialog and shows a toast pointing to
     * settings.
     */
    private fun showLocalFileHint(selectDialog: Dialog) {
        selectDialog.dismiss()
        Toast.makeText(context, R.string.set_in_settings, Toast.LENGTH_LONG).show()
    }

    /**
     * Toggles a tapped window in or out of the selection, keeping the shared list, stored config
     * and listeners in step.
     */
    class WindowItemClickListener(
        private val items: ArrayList<String>,
        private val selected: MutableList<String>,
        private val tdw: WindowConfigDialog
    ) : OnItemClickListener() {
        override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val key = items[position]
            if (selected.contains(key)) {
                selected.remove(key)
                // Redraws just this cell so its check mark follows the shared list.
                adapter.notifyItemChanged(position)
                tdw.configs.removeWindowTypeList(key)
                // Removal is announced with a "-" prefix and addition with "+", using the same
                // key.
                EventBus.getDefault()
                    .post(TextValueHolder("-$key"))
            } else {
                selected.add(key)
                adapter.notifyItemChanged(position)
                tdw.configs.addWindowTypeList(key)
                EventBus.getDefault()
                    .post(TextValueHolder("+$key"))
            }
        }
    }

    /**
     * Holds a reference to the shared selected list, so check marks follow its changes whenever a
     * row is rebound.
     */
    open class PopupWindowAdapter(
        items: ArrayList<String>,
        private val selected: List<String>
    ) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_popup_window, items) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setVisible(R.id.ic_selected, selected.contains(item))
            // Plugin entries are drawn from the resource id in their drawable query parameter,
            // falling back to a fixed resource id when it is absent.
            if (item.startsWith("plugin://")) {
                val id = Uri.parse(item).getQueryParameter("drawable")
                try {
                    helper.setImageResource(
                        R.id.preview_image,
                        id?.toInt()
                            ?: 2131231389
                    )
                } catch (e: Exception) {
                    // A non-numeric drawable value throws NumberFormatException here, which is
                    // printed and leaves the image view as it was.
                    e.printStackTrace()
                }
            } else {
                WrapImageLoader.getInstance()
                    .displayImage(item, helper.getView<View>(R.id.preview_image) as ImageView)
            }
        }
    }
}
