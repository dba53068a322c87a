/*
 * Turns a stored integer widget type into a new ArisWidget and creates a fresh instance on every
 * call. Many codes reuse one widget class with a different drawable, so the code selects both the
 * class and its image.
 */
package com.ss.arison.widget

import com.ss.aris.open.widget.ArisWidget
import com.ss.arison.DrawableResources
import com.ss.arison.console.BatmanStatsWidget
import com.ss.arison.console.ClockWidget
import com.ss.arison.console.CodingBatmanWidget
import com.ss.arison.console.ConsoleDisplayWidget
import com.ss.arison.console.GlobeWidget
import com.ss.arison.console.HudWidget
import com.ss.arison.console.ImageWidget
import com.ss.arison.console.IronmanWidget
import com.ss.arison.console.MatrixWidget
import com.ss.arison.console.MyLocationWidget
import com.ss.arison.console.NotificationConsoleWidget
import com.ss.arison.console.RollingCodeWidget
import com.ss.arison.console.TerminalWidget

object WidgetFactory {

    fun createWidget(type: Int) : ArisWidget {

        // Codes 1 and 6, negative numbers and anything above 40 match no branch and fall to the
        // else, which gives a ConsoleDisplayWidget, the same as code 0.
        return when(type) {

            0 -> ConsoleDisplayWidget()

            2 -> MatrixWidget()

            // MyLocationWidget serves codes 3, 8, 9, 10 and 34 through 40; only the map drawable
            // differs between them.
            3 -> MyLocationWidget(DrawableResources.world_map)

            4 -> NotificationConsoleWidget()

            // Each IronmanWidget receives its own type code as its first argument, for example
            // code 17 passes 17, so renumbering a branch also changes the number given to the
            // widget.
            5 -> IronmanWidget(5, DrawableResources.background_ironman_1)

            7 -> ClockWidget()

            8 -> MyLocationWidget(DrawableResources.world_map1)

            9 -> MyLocationWidget(DrawableResources.world_map2)

            10 -> MyLocationWidget(DrawableResources.world_map4)

            11 -> RollingCodeWidget()

            12 -> TerminalWidget()

            13 -> GlobeWidget()

            14 -> CodingBatmanWidget()

            // Codes 15 and 23 share batman_suite_widget2, and codes 16 and 24 share
            // background_black_panther, but 23 and 24 build an IronmanWidget around those images.
            15 -> BatmanStatsWidget(DrawableResources.batman_suite_widget2, DrawableResources.profile_bane)

            16 -> BatmanStatsWidget(DrawableResources.background_black_panther, DrawableResources.profile_killmonger)

            17 -> IronmanWidget(17, DrawableResources.background_ironman_2)

            18 -> IronmanWidget(18, DrawableResources.background_ironman_3)

            19 -> IronmanWidget(19, DrawableResources.background_ironman_5)

            20 -> IronmanWidget(20, DrawableResources.background_ironman_7)

            21 -> IronmanWidget(21, DrawableResources.background_ironman_8)

            22 -> IronmanWidget(22, DrawableResources.background_ironman_9)

            23 -> IronmanWidget(23, DrawableResources.batman_suite_widget2)

            24 -> IronmanWidget(24, DrawableResources.background_black_panther)


            25 -> HudWidget(DrawableResources.background_hud_1)

            26 -> HudWidget(DrawableResources.background_hud_3)

            27 -> HudWidget(DrawableResources.background_hud_4)

            28 -> HudWidget(DrawableResources.background_hud_5)

            29 -> HudWidget(DrawableResources.background_hud_6)

            30 -> HudWidget(DrawableResources.background_hud_7)

            // Unlike its neighbours 25 to 33, code 31 builds an ImageWidget rather than a
            // HudWidget.
            31 -> ImageWidget(DrawableResources.background_hud_8)

            32 -> HudWidget(DrawableResources.background_hud_9)

            33 -> HudWidget(DrawableResources.background_hud_10)

            34 -> MyLocationWidget(DrawableResources.world_map5)

            35 -> MyLocationWidget(DrawableResources.world_map6)

            36 -> MyLocationWidget(DrawableResources.world_map7)

            37 -> MyLocationWidget(DrawableResources.world_map8)

            38 -> MyLocationWidget(DrawableResources.world_map9)

            39 -> MyLocationWidget(DrawableResources.world_map10)

            40 -> MyLocationWidget(DrawableResources.world_map11)

            else -> ConsoleDisplayWidget()
        }

    }

}
