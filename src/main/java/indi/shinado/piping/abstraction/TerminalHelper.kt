package indi.shinado.piping.abstraction

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.berris.terminal.TerminalActivity

/** Opens the app's console-styled pages (TerminalActivity) by page number: 1 = settings, 2 = theme store. */
object TerminalHelper {

    private val pages = mapOf(
        1 to "com.ss.berris.configs.ConfigFragment",
        2 to "com.ss.berris.themes.ThemeStoreFragment"
    )

    @JvmStatic
    fun go(context: Context, page: Int, flags: Int) = go(context, null, page, Bundle(), flags)

    /** [from] is the caller; the pages do not read it */
    @JvmStatic
    fun go(context: Context, from: Any?, page: Int, bundle: Bundle, flags: Int) {
        // getValue throws for any page other than 1 or 2; Class.forName throws if the fragment
        // class cannot be found.
        @Suppress("UNCHECKED_CAST")
        val fragment = Class.forName(pages.getValue(page)) as Class<out Fragment>
        TerminalActivity.start(context, fragment, bundle, flags)
    }
}
