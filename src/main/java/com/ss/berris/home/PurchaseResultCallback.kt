/*
 * Applies the keyboard style and dismisses the dialog only after a VIP or single purchase. Any
 * other purchase state leaves the dialog open and the style unchanged.
 */
package com.ss.berris.home

import android.app.Dialog
import com.shinado.piping.keyboard.KeyboardStyle
import com.ss.berris.BillingService

internal class PurchaseResultCallback(
	private val home: Home,
	private val keyboard: KeyboardStyle,
	private val dialog: Dialog
) : Function1<BillingService.PurchaseState, Unit> {
    override fun invoke(it: BillingService.PurchaseState) {
        if (it == BillingService.PurchaseState.PURCHASED_VIP || it == BillingService.PurchaseState.PURCHASED_SINGLE) {
            home.setKeyboardStyle(keyboard)
            dialog.dismiss()
        }
    }
}
