/*
 * Sets full opacity on both result-divider views when invoked, skipping either view the root does
 * not contain.
 */
package indi.shinado.piping.console

import android.view.View
import com.ss.arison.ViewIds

internal class ResultDivAlphaReset(private val rootView: View) :
    () -> Unit {

    override fun invoke() {
        rootView.findViewById<View>(ViewIds.result_div_tv1)?.alpha = 1f
        rootView.findViewById<View>(ViewIds.result_div_tv2)?.alpha = 1f
    }
}
