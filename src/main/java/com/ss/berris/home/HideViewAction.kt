/*
 * Sets the view to GONE when invoked; a null view is skipped.
 */
package com.ss.berris.home

import android.view.View

internal class HideViewAction(
	private val view: View?
) : Function0<Unit> {
    override fun invoke() {
        view?.visibility = View.GONE
    }
}
