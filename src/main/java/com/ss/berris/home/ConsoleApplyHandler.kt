/*
 * Handles the result of applying a console. The ad count is added to home.clickCount, and then VIP
 * users restart the activity with the tutorial event while other users trigger compile(true).
 */
package com.ss.berris.home

import com.ss.berris.appearance.TtrlLogger
import indi.shinado.piping.config.RestartEvent

internal class ConsoleApplyHandler(
	private val home: Home
) : Function3<Boolean, Boolean, Int, Unit> {
    override fun invoke(isVip: Boolean, actionAvailable: Boolean, adsDisplayed: Int) {
        // Adding first means the restart gets the updated count as a string; for example, a count
        // of 3 plus 2 ads passes "5".
        home.clickCount += adsDisplayed
        home.log("click: ${home.clickCount}")
        TtrlLogger.log(home, "apply_console_$isVip")
        if (isVip) {
            home.restartActivityDefaults(RestartEvent.TUTORIAL, home.clickCount.toString())
        } else {
            home.compile(true)
        }
    }
}
