/*
 * Resolves which plugin a slot shows and builds it. getAllPlugins is the catalog of selectable
 * layout ids and their drawables. createPlugin turns pluginId and a stored layout id into a
 * PluginBase, using a slot default resource when the layout is -1, and then stamps the instance
 * with pluginId, its catalog config and the raw choice. findPluginInfo links the two by looking up
 * a layout id in the catalog. Nothing is kept between calls: each call rebuilds the catalog or
 * creates a new plugin instance.
 */
package com.ss.arison.plugins

import android.content.Context
import android.view.ViewGroup

import com.ss.aris.open.console.Console
import com.ss.arison.DrawableResources
import com.ss.arison.R
import com.ss.arison.plugins.imp.AgentPlugin
import com.ss.arison.plugins.imp.BatSuitPlugin
import com.ss.arison.plugins.imp.BethPlugin
import com.ss.arison.plugins.imp.BluePlugin
import com.ss.arison.plugins.imp.Bp2Plugin
import com.ss.arison.plugins.imp.BpPlugin
import com.ss.arison.plugins.imp.CamoPlugin
import com.ss.arison.plugins.imp.CodePlugin
import com.ss.arison.plugins.imp.CyberPlugin
import com.ss.arison.plugins.imp.EdexPlugin
import com.ss.arison.plugins.imp.EncryptPlugin
import com.ss.arison.plugins.imp.FolderPlugin
import com.ss.arison.plugins.imp.GlobePlugin
import com.ss.arison.plugins.imp.H2ckPlugin
import com.ss.arison.plugins.imp.H2d0Plugin
import com.ss.arison.plugins.imp.H2d1Plugin
import com.ss.arison.plugins.imp.H2dPlugin
import com.ss.arison.plugins.imp.H3dPlugin
import com.ss.arison.plugins.imp.HackerPlugin
import com.ss.arison.plugins.imp.HudPlugin
import com.ss.arison.plugins.imp.ImagePlugin
import com.ss.arison.plugins.imp.IronmanPlugin
import com.ss.arison.plugins.imp.Linear0Plugin
import com.ss.arison.plugins.imp.Linear1Plugin
import com.ss.arison.plugins.imp.MatrixPlugin
import com.ss.arison.plugins.imp.MemoryPlugin
import com.ss.arison.plugins.imp.MyLocationPlugin
import com.ss.arison.plugins.imp.P38Plugin
import com.ss.arison.plugins.imp.P39Plugin
import com.ss.arison.plugins.imp.P40Plugin
import com.ss.arison.plugins.imp.P41Plugin
import com.ss.arison.plugins.imp.P42Plugin
import com.ss.arison.plugins.imp.RadarPlugin
import com.ss.arison.plugins.imp.SethPlugin
import com.ss.arison.plugins.imp.TechPlugin
import com.ss.arison.plugins.imp.WorldMapPlugin
import com.ss.arison.plugins.imp.terminal2.TerminalPlugin

object PluginManager {

    /**
     * Returns this object itself, so callers can write PluginManager.instance in the manner of a
     * classic singleton accessor.
     */
    val instance get() = this

    /**
     * Returns a newly built list of PluginConfig entries, each holding a layout id, a drawable and
     * a flag that is false for every entry here. Order matters: the first entry (id 20) is
     * findPluginInfo's fallback, so reordering changes that fallback. Ids 32, 42 and 101 to 115
     * can be built by createPlugin but are absent from this list.
     */
    fun getAllPlugins(): List<PluginConfig> {
        val list = listOf<PluginConfig>(
                PluginConfig(20, DrawableResources.plugin_linear0, false),
                PluginConfig(21, DrawableResources.plugin_linear1, false),
                PluginConfig(25, DrawableResources.plugin_ironman, false),
                PluginConfig(10, DrawableResources.plugin_radar, false),
                PluginConfig(5, DrawableResources.plugin_matrix, false),
                PluginConfig(9, DrawableResources.plugin_hacker, false),
                PluginConfig(11, DrawableResources.plugin_beth, false),
                PluginConfig(12, DrawableResources.plugin_cyber, false),
                PluginConfig(22, DrawableResources.plugin_h2ck, false),
                PluginConfig(13, DrawableResources.plugin_seth, false),
                PluginConfig(14, DrawableResources.plugin_blue, false),
                PluginConfig(38, DrawableResources.plugin_p38, false),
                PluginConfig(39, DrawableResources.plugin_p39, false),
                PluginConfig(7, DrawableResources.plugin_code, false),
                PluginConfig(8, DrawableResources.plugin_terminal, false),

                PluginConfig(15, DrawableResources.plugin_h2d, false),
                PluginConfig(16, DrawableResources.plugin_h2d0, false),
                PluginConfig(6, DrawableResources.plugin_memory, false),
                PluginConfig(17, DrawableResources.plugin_h2d1, false),
                PluginConfig(18, DrawableResources.plugin_h3d, false),
                PluginConfig(19, DrawableResources.plugin_hud, false),
                PluginConfig(23, DrawableResources.plugin_tech, false),

                PluginConfig(3, DrawableResources.plugin_folder, false),
                PluginConfig(4, DrawableResources.plugin_map, false),


                PluginConfig(26, DrawableResources.plugin_agent, false),
                PluginConfig(1, DrawableResources.plugin_my_location, false),
                PluginConfig(2, DrawableResources.plugin_globe, false),


                PluginConfig(24, DrawableResources.plugin_irm2, false),

                //batman
                PluginConfig(27, DrawableResources.plugin_bat, false),
                PluginConfig(28, DrawableResources.plugin_bat_plane, false),
                PluginConfig(29, DrawableResources.plugin_bat_suit, false),
                PluginConfig(30, DrawableResources.plugin_wakanda, false),
                PluginConfig(31, DrawableResources.plugin_bp, false),
                PluginConfig(33, DrawableResources.plugin_scan_body, false),
                PluginConfig(34, DrawableResources.plugin_encrypt, false),
                PluginConfig(35, DrawableResources.plugin_edex, false),
                PluginConfig(36, DrawableResources.plugin_world_map, false),
                PluginConfig(37, DrawableResources.plugin_camo, false),
                PluginConfig(40, DrawableResources.plugin_p40, false),
                PluginConfig(41, DrawableResources.plugin_p41, false)

        )

        return list
    }

    /**
     * pluginId picks which slot default resource is read when layout is -1, and layout is the
     * stored choice. viewGroup may be null and is passed unchanged to the plugin constructor.
     */
    fun createPlugin(pluginId: Int, layout: Int, context: Context, console: Console, viewGroup: ViewGroup?): PluginBase {
        var correctLayout = layout
        // -1 means nothing was chosen for this slot: use the slot's default
        if (correctLayout == -1) {
            // Example: pluginId 3 with layout -1 reads slot3_default_id. pluginId 7 with layout -1
            // reads slot1_default_id through the else branch.
            correctLayout = context.resources.getInteger(when (pluginId) {
                1 -> R.integer.slot1_default_id
                2 -> R.integer.slot2_default_id
                3 -> R.integer.slot3_default_id
                4 -> R.integer.slot4_default_id
                else -> R.integer.slot1_default_id
            })
        }
        // Several ids share a class: 2 and 4 both build GlobePlugin, and 1 and 30 both build
        // MyLocationPlugin. Ids 24, 27, 28, 33 and 101 to 115 all build ImagePlugin, each with its
        // own drawable. Any id without a branch, such as 0 or 99, builds a TerminalPlugin, the
        // same as 8.
        val windowPlugin = when (correctLayout) {
            1 -> MyLocationPlugin(context, console, viewGroup)
            2 -> GlobePlugin(context, console, viewGroup)
            3 -> FolderPlugin(context, console, viewGroup)
            4 -> GlobePlugin(context, console, viewGroup)
            5 -> MatrixPlugin(context, console, viewGroup)
            6 -> MemoryPlugin(context, console, viewGroup)
            7 -> CodePlugin(context, console, viewGroup)
            8 -> TerminalPlugin(context, console, viewGroup)
            9 -> HackerPlugin(context, console, viewGroup)
            10 -> RadarPlugin(context, console, viewGroup)
            11 -> BethPlugin(context, console, viewGroup)
            12 -> CyberPlugin(context, console, viewGroup)
            13 -> SethPlugin(context, console, viewGroup)
            14 -> BluePlugin(context, console, viewGroup)
            15 -> H2dPlugin(context, console, viewGroup)
            16 -> H2d0Plugin(context, console, viewGroup)
            17 -> H2d1Plugin(context, console, viewGroup)
            18 -> H3dPlugin(context, console, viewGroup)
            19 -> HudPlugin(context, console, viewGroup)
            20 -> Linear0Plugin(context, console, viewGroup)
            21 -> Linear1Plugin(context, console, viewGroup)
            22 -> H2ckPlugin(context, console, viewGroup)
            23 -> TechPlugin(context, console, viewGroup)
            24 -> ImagePlugin(context, console, viewGroup, DrawableResources.ironman)
            25 -> IronmanPlugin(context, console, viewGroup)
            26 -> AgentPlugin(context, console, viewGroup)
            27 -> ImagePlugin(context, console, viewGroup, DrawableResources.image_batmobi)
            28 -> ImagePlugin(context, console, viewGroup, DrawableResources.image_bat_plane)
            29 -> BatSuitPlugin(context, console, viewGroup)
            30 -> MyLocationPlugin(context, console, viewGroup)
            31 -> BpPlugin(context, console, viewGroup)
            32 -> Bp2Plugin(context, console, viewGroup)
            33 -> ImagePlugin(context, console, viewGroup, DrawableResources.plugin_scan_body)
            34 -> EncryptPlugin(context, console, viewGroup)
            35 -> EdexPlugin(context, console, viewGroup)
            36 -> WorldMapPlugin(context, console, viewGroup)
            37 -> CamoPlugin(context, console, viewGroup)
            38 -> P38Plugin(context, console, viewGroup)
            39 -> P39Plugin(context, console, viewGroup)
            40 -> P40Plugin(context, console, viewGroup)
            41 -> P41Plugin(context, console, viewGroup)
            42 -> P42Plugin(context, console, viewGroup)

            // Ids 101 to 115 each show one fixed window image, window_img_1 through window_img_15
            // in order, and none of them has an entry in getAllPlugins.
            101 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_1)
            102 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_2)
            103 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_3)
            104 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_4)
            105 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_5)
            106 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_6)
            107 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_7)
            108 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_8)
            109 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_9)
            110 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_10)
            111 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_11)
            112 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_12)
            113 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_13)
            114 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_14)
            115 -> ImagePlugin(context, console, viewGroup, DrawableResources.window_img_15)

            else -> TerminalPlugin(context, console, viewGroup)
        }
        // These assignments run after construction, so a plugin constructor cannot see these
        // values yet.
        windowPlugin.pluginId = pluginId
        // The config comes from the resolved id, not the raw layout, so a -1 choice still gets the
        // default layout's config. Example: layout 105 builds an ImagePlugin with window_img_5,
        // but with no list entry it receives the id 20 config from findPluginInfo's fallback.
        windowPlugin.pluginConfig = findPluginInfo(correctLayout)
        // Keeps the raw argument, so this stays -1 when the slot default was used, while
        // pluginConfig reflects the resolved layout.
        windowPlugin.selectedPlugin = layout
        return windowPlugin
    }

    /**
     * Scans a freshly built getAllPlugins list in order and returns the first config whose id
     * equals layout. The list has no duplicate ids, so the first match is the only one.
     */
    fun findPluginInfo(layout: Int): PluginConfig {
        // Id 32 has no list entry, so it gets a new config that reuses the plugin_bp drawable with
        // the flag true. It is the only config here whose flag is true.
        if (layout == 32) return PluginConfig(32, DrawableResources.plugin_bp, true)
        val all = getAllPlugins()
        for (info in all) {
            if (info.id == layout) return info
        }
        // Fallback for unknown ids, including -1: the first entry, id 20 with plugin_linear0.
        return all[0]
    }
}
