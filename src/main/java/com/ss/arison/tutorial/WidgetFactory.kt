package com.ss.arison.tutorial

import com.ss.arison.LayoutRes
import com.ss.arison.widget.AppsFolderWidget
import com.ss.arison.widget.BatteryWidget
import com.ss.arison.widget.BatteryWidget2
import com.ss.arison.widget.ConsoleIntroWidget
import com.ss.arison.widget.FileSystemWidget
import com.ss.arison.widget.HudWidget
import com.ss.arison.widget.NetworkStatusWidget
import com.ss.arison.widget.NetworkStatusWidget2
import com.ss.arison.widget.PluginWidget
import com.ss.arison.widget.SpinWidget
import com.ss.arison.widget.SystemInfoWidget
import com.ss.arison.widget.TermuxWidget

object WidgetFactory {

    // maps a configured widget id to a new widget; unknown ids give no widget
    fun createWidget(type: Int): PluginWidget? {
        return when(type) {
            0 -> FileSystemWidget()
            1 -> HudWidget()
            2 -> BatteryWidget()
            3 -> NetworkStatusWidget()
            4 -> NetworkStatusWidget2()
            5 -> ConsoleIntroWidget()
            6 -> BatteryWidget2()
            7 -> AppsFolderWidget()
            8 -> AppsFolderWidget(LayoutRes.layout_widget_apps_folder_tall)
            9 -> TermuxWidget()
            10 -> SpinWidget()
            11 -> SystemInfoWidget()
            else -> null
        }
    }
}
