/*
 * Handles the outcome of an apply step. It logs an event keyed by VIP state, adds the shown-ad
 * count to home.clickCount, and then opens the color picker.
 */
package com.ss.berris.home

import com.ss.berris.appearance.TtrlLogger
import com.ss.berris.appearance.ColorPickerDialog

internal class ApplyResultsHandler(
	private val home: Home
) : Function3<Boolean, Boolean, Int, Unit> {
    override fun invoke(isVip: Boolean, actionAvailable: Boolean, adsDisplayed: Int) {
        TtrlLogger.log(home, "apply_results_$isVip")

        home.clickCount += adsDisplayed
        home.log("click: ${home.clickCount}")

        // configs must be non-null here or !! throws; the picker's flag is true for non-VIP users,
        // and ColorApplyCallback is its callback.
        ColorPickerDialog(home, true, home.configs!!).showWithCallback(!isVip, ColorApplyCallback(home))
    }
}
