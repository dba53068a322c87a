package indi.shinado.piping.abstraction

import android.app.Activity
import android.os.Bundle
import com.ss.berris.configs.ConfigFragment
import com.ss.berris.terminal.TerminalActivity
import com.ss.berris.themes.ThemeStoreFragment

/**
 * Opens a page of the app's TerminalActivity from a launcher: page 1 is the settings, page 2 the theme store;
 * `flags` are the TerminalActivity theme flags.
 */
object TerminalHelper {

    fun go(activity: Activity, page: Int, flags: Int) = go(activity, null, page, Bundle(), flags)

    fun go(activity: Activity, from: Any?, page: Int, params: Bundle, flags: Int) {
        val fragment = if (page == 2) ThemeStoreFragment::class.java else ConfigFragment::class.java
        TerminalActivity.start(activity, fragment, params, flags)
    }
}
