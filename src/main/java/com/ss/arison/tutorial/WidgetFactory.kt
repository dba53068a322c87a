/*
 * Maps banner widget ids to new widget instances and lists the same ids with preview drawables for
 * a picker. createWidget handles ids 0 through 11 and getBannerWidgets offers exactly those ids,
 * so adding a widget means adding it to both. The launcher saves the picked id and feeds it back
 * into createWidget.
 */
package com.ss.arison.tutorial

import com.ss.arison.DrawableResources
import com.ss.arison.LayoutRes
import com.ss.arison.widget.AppsFolderWidget
import com.ss.arison.widget.BatteryWidget
import com.ss.arison.widget.BatteryWidget2
import com.ss.arison.widget.ConsoleIntroWidget
import com.ss.arison.widget.FileSystemWidget
import com.ss.arison.widget.HudWidget
import com.ss.arison.widget.IntPair
import com.ss.arison.widget.NetworkStatusWidget
import com.ss.arison.widget.NetworkStatusWidget2
import com.ss.arison.widget.PluginWidget
import com.ss.arison.widget.SpinWidget
import com.ss.arison.widget.SystemInfoWidget
import com.ss.arison.widget.TermuxWidget

object WidgetFactory {

    // maps a configured widget id to a new widget; unknown ids give no widget
    fun createWidget(type: Int): PluginWidget? {
        // A null result makes BaseTopWidgetLauncher clear and hide the widget layout, so an id
        // like 12 turns the banner off.
        return when(type) {
            // Id 0 is the widget the launcher calls checkPermission(true) on after it enters.
            0 -> FileSystemWidget()
            1 -> HudWidget()
            // Ids 2 and 6 share the b_widget_w preview, as 7 and 8, and 3 and 11, share theirs.
            2 -> BatteryWidget()
            3 -> NetworkStatusWidget()
            4 -> NetworkStatusWidget2()
            5 -> ConsoleIntroWidget()
            6 -> BatteryWidget2()
            7 -> AppsFolderWidget()
            // Same widget class as id 7, built with the tall apps-folder layout instead of its
            // default.
            8 -> AppsFolderWidget(LayoutRes.layout_widget_apps_folder_tall)
            9 -> TermuxWidget()
            10 -> SpinWidget()
            11 -> SystemInfoWidget()
            else -> null
        }
    }

    /** the banner widgets the banner picker offers: id and preview (the b_widget art, by name where it names one) */
    fun getBannerWidgets(): ArrayList<IntPair> = arrayListOf(
        IntPair(0, DrawableResources.b_widget_ubuntu), IntPair(1, DrawableResources.b_widget_hud),
        IntPair(2, DrawableResources.b_widget_w), IntPair(3, DrawableResources.b_widget_edex),
        IntPair(4, DrawableResources.b_widget_h2d), IntPair(5, DrawableResources.b_widget_text),
        IntPair(6, DrawableResources.b_widget_w), IntPair(7, DrawableResources.b_widget_folder),
        IntPair(8, DrawableResources.b_widget_folder), IntPair(9, DrawableResources.b_widget_termux),
        IntPair(10, DrawableResources.b_widget_camo), IntPair(11, DrawableResources.b_widget_edex)
    )
}
