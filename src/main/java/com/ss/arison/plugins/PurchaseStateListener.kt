/*
 * Turns a purchase state into a flag for the callback: true only for single or VIP purchases,
 * false otherwise.
 */
package com.ss.arison.plugins

import com.ss.berris.BillingService.PurchaseState

internal class PurchaseStateListener(private val callback: (unlocked: Boolean) -> Unit) : (PurchaseState) -> Unit {
    override fun invoke(state: PurchaseState) {
        callback(state == PurchaseState.PURCHASED_SINGLE || state == PurchaseState.PURCHASED_VIP)
    }

}
