/*
 * Builds a dialog holding a short settings list, a title row and a boolean toggle for auto input,
 * shown in a vertical RecyclerView through ConfigAdapter. Flipping the toggle writes the new value
 * to InternalConfigs and then posts an AutoInputChangedEvent on the default EventBus so that
 * subscribers elsewhere can react. The more button hands off to ConfigFragment's terminal.
 */
package com.ss.berris.appearance

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.a2is.hud.R
import com.ss.arison.events.AutoInputChangedEvent
import com.ss.berris.configs.ConfigAdapter
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.configs.ConfigItem
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus

class ConfigDialog constructor(context: Context) : Dialog(context, R.style.MGDialog) {

    /**
     * Read once to give the toggle its starting value, and written again from the toggle callback.
     */
    private val configs = InternalConfigs(context)

    init {
        setContentView(R.layout.dialog_config_universal)
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter = ConfigAdapter(context)
        adapter.setNewData(listOf(
                ConfigItem(ConfigItem.TYPE_TITLE, R.string.title_config_enable_auto_input, 0, ""),
                ConfigItem(
                        ConfigItem.TYPE_BOOLEAN,
                        R.string.title_config_enable_auto_input,
                        R.string.desc_config_enable_auto_input,
                        configs.isAutoInputEnabled.toString(), { _, s ->
                        configs.setAutoInputEnabled(s!!.toBoolean())
                        // The event is posted after the store is written, so a subscriber that
                        // reads InternalConfigs sees the new value; any string other than "true"
                        // parses to false.
                        EventBus.getDefault().post(AutoInputChangedEvent(s.toBoolean()))
                })
        ))
        rv.adapter = adapter

        findViewById<View>(R.id.btn_more).setOnClickListener {
            ConfigFragment.startTerminal(context)
        }
    }
}
