/*
 * Dismisses the dialog whatever Boolean it receives; the argument is ignored.
 */
package com.ss.berris.home

import android.app.Dialog

internal class DismissDialogCallback(
	private val dialog: Dialog
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        dialog.dismiss()
    }
}
