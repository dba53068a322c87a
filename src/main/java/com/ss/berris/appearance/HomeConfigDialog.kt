/*
 * Builds the home screen's settings dialog: a keyboard title row followed by three choice rows for
 * input method, result view style and console style, shown in a vertical RecyclerView through
 * ConfigAdapter. The adapter gets the premium flag and the unlocked item list read from AppPrefs,
 * plus a listener that sends the user to Home.goPremium. Each row's callback parses the chosen
 * string as an Int, stores it in InternalConfigs and then posts a matching event on the default
 * EventBus. The more button opens ConfigFragment's terminal.
 */
package com.ss.berris.appearance

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.a2is.hud.R
import com.ss.arison.events.InputMethodChangedEvent
import com.ss.arison.result.horizontal.ResultViewChangedEvent
import com.ss.arison.events.ConsoleStyleChangedEvent
import com.ss.berris.configs.ConfigAdapter
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.configs.ConfigItem
import com.ss.berris.home.Home
import com.ss.berris.impl.AppPrefs
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus

class HomeConfigDialog constructor(val home: Home) : Dialog(home, R.style.MGDialog) {

    private val configs = InternalConfigs(home)

    init {
        // Premium state is read once here and handed to the adapter when it is constructed.
        val appPrefs = AppPrefs(home)
        val unlockList = appPrefs.unlockedItems
        val isVip = appPrefs.isPremiumVip

        setContentView(R.layout.dialog_config_universal)
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        rv.layoutManager = LinearLayoutManager(home, RecyclerView.VERTICAL, false)
        val adapter = ConfigAdapter(home, isVip, unlockList, object : ConfigAdapter.PremiumListener {
            override fun onGoPremium() {
                home.goPremium(false, "config") {
                }
            }
        })
        adapter.setNewData(listOf(
                ConfigItem(ConfigItem.TYPE_TITLE, R.string.title_config_keyboard, 0, ""),
                ConfigItem(
                        R.string.title_config_input_method,
                        R.string.desc_config_input_method,
                        configs.inputMethod.toString(),
                        home.resources.getStringArray(R.array.input_method), { _, s ->
                    configs.setInputMethod(s!!.toInt())
                    EventBus.getDefault().post(InputMethodChangedEvent(s.toInt()))
                }, ""),
                ConfigItem(R.string.title_config_result_view_style,
                        R.string.desc_config_result_display_view_style,
                        configs.resultView.toString(),
                        arrayOf("drawable://2131231682",
                                "drawable://2131231683",
                                "drawable://2131231684",
                                "drawable://2131231685"
                        ), { _, s ->
                    configs.setResultView(s!!.toInt())
                    EventBus.getDefault().post(ResultViewChangedEvent(s.toInt()))
                }, "result"),

                ConfigItem(R.string.title_config_console_style,
                        R.string.content_config_console_style,
                        configs.consoleStyle.toString(),
                        arrayOf(
                                "drawable://2131231630",
                                "drawable://2131231634",
                                "drawable://2131231633",
                                "drawable://2131231635",
                                "drawable://2131231631",
                                "drawable://2131231632"
                        ),
                        { _, s ->
                            configs.setConsoleStyle(s!!.toInt())
                            // As with the other rows, the store is written before the event is
                            // posted, so subscribers read the new style.
                            EventBus.getDefault().post(ConsoleStyleChangedEvent(s.toInt()))
                        }, "console")
        ))
        rv.adapter = adapter

        findViewById<View>(R.id.btn_more).setOnClickListener {
            ConfigFragment.startTerminal(home)
        }
    }
}
