/*
 * A shared purchase-state callback that discards every state it receives.
 */
package com.ss.arison.plugins

import com.ss.berris.BillingService.PurchaseState

internal object IgnorePurchaseState : (PurchaseState) -> Unit {
    override fun invoke(state: PurchaseState) {
    }
}
