/*
 * Builds a fixed list of color swatches in which each swatch repeats one ARGB int in all four
 * corners. Some colors are raw ints and others are parsed from hex strings with Color.parseColor.
 * The last entry has all-zero colors and item type 1, so a multi-item adapter can give it a
 * different layout from the type-0 swatches.
 */
package com.ss.berris.configs

import android.graphics.Color

object ColorPalettes {

    /**
     * A new list is built, and every hex string is parsed again, on each call.
     */
    fun getColorPresets(): List<ColorSwatch> {
        return listOf(
                ColorSwatch(-3130, -3130, -3130, -3130),
                ColorSwatch(Color.parseColor("#FFC6FFFF"), Color.parseColor("#FFC6FFFF"), Color.parseColor("#FFC6FFFF"), Color.parseColor("#FFC6FFFF")),
                ColorSwatch(-16711936, -16711936, -16711936, -16711936),
                ColorSwatch(-575602916, -575602916, -575602916, -575602916),
                ColorSwatch(-65536, -65536, -65536, -65536),
                ColorSwatch(Color.parseColor("#35B8F0"), Color.parseColor("#35B8F0"), Color.parseColor("#35B8F0"), Color.parseColor("#35B8F0")),
                ColorSwatch(-256, -256, -256, -256),
                ColorSwatch(Color.parseColor("#04FCF2"), Color.parseColor("#04FCF2"), Color.parseColor("#04FCF2"), Color.parseColor("#04FCF2")),
                ColorSwatch(Color.parseColor("#D5FFC6"), Color.parseColor("#D5FFC6"), Color.parseColor("#D5FFC6"), Color.parseColor("#D5FFC6")),
                ColorSwatch(Color.parseColor("#8EFF71"), Color.parseColor("#8EFF71"), Color.parseColor("#8EFF71"), Color.parseColor("#8EFF71")),
                ColorSwatch(0, 0, 0, 0, 1)

        )
    }
}
