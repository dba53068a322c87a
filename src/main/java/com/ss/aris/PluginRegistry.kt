/*
 * Maps plugin type numbers to PluginConfig entries, each holding an icon resource and a flag, and
 * lists a fixed set of nine configs.
 */
package com.ss.aris

import com.ss.a2is.hud.R
import com.ss.arison.plugins.PluginConfig
import com.ss.arison.plugins.PluginManager

object PluginRegistry {

    fun getPlugin(type: Int): PluginConfig {
        // Type 32 gets its own config built here rather than looked up from PluginManager.
        if (type == 32) {
            return PluginConfig(32, R.drawable.plugin_bp, true)
        }

        // falls back to the first known plugin when the type is not found
        val allPlugins = PluginManager.getAllPlugins()
        // An empty plugin list makes allPlugins[0] throw an IndexOutOfBoundsException.
        return allPlugins.firstOrNull { it.type == type } ?: allPlugins[0]
    }

    fun getPlugins(): List<PluginConfig> =
        listOf(
            PluginConfig(38, R.drawable.plugin_p38, false),
            PluginConfig(39, R.drawable.plugin_p39, false),
            PluginConfig(26, R.drawable.plugin_agent, false),
            PluginConfig(1, R.drawable.plugin_my_location, false),
            PluginConfig(2, R.drawable.plugin_globe, false),
            PluginConfig(36, R.drawable.plugin_world_map, false),
            PluginConfig(37, R.drawable.plugin_camo, false),
            PluginConfig(40, R.drawable.plugin_p40, false),
            PluginConfig(41, R.drawable.plugin_p41, false)
        )

    /**
     * Goes through getPlugin, so an unknown type yields the first plugin's icon.
     */
    fun getPluginDrawable(pluginType: Int): Int {
        return getPlugin(pluginType).iconRes
    }
}
