/*
 * Applies the chosen keyboard style and dismisses the picker dialog only when the status is
 * APPLIED. Any other status leaves both untouched, so the dialog stays open.
 */
package com.ss.berris.home

import android.app.Dialog
import com.shinado.piping.keyboard.KeyboardStyle
import indi.shinado.piping.bridge.IConfigBridge

internal class AdResultApplyCallback(
	private val home: Home,
	private val keyboard: KeyboardStyle,
	private val dialog: Dialog
) : Function1<IConfigBridge.Status, Unit> {
    override fun invoke(it: IConfigBridge.Status) {
        if (it == IConfigBridge.Status.APPLIED) {
            home.setKeyboardStyle(keyboard)
            dialog.dismiss()
        }
    }
}
