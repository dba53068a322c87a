/*
 * Logs an event keyed by VIP state and the current click count, then reloads home's projector.
 */
package com.ss.berris.home

import com.ss.berris.appearance.TtrlLogger

internal class ColorApplyCallback(
	private val home: Home
) : Function1<Boolean, Unit> {
    override fun invoke(isVip: Boolean) {
        TtrlLogger.log(home, "apply_color_$isVip")
        home.log("click: ${home.clickCount}")
        home.reloadProjector()
    }
}
