/*
 * Scales a dp length to pixels by the screen density: 8dp at density 2 gives 16px.
 */
package indi.shinado.piping.utils

import android.content.Context

object DisplayUtil {

    /** dp to pixels */
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
