/*
 * Hides the view with GONE when invoked, and does nothing if the view is null.
 */
package com.ss.berris.home

import android.view.View

internal class HideViewCallback(
	private val view: View?
) : Function0<Unit> {
    override fun invoke() {
        view?.visibility = View.GONE
    }
}
