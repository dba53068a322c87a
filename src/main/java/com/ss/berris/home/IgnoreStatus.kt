/*
 * Singleton purchase-state callback that discards whatever status it receives.
 */
package com.ss.berris.home

import com.ss.berris.BillingService

internal object IgnoreStatus : (BillingService.PurchaseState) -> Unit {
    override fun invoke(status: BillingService.PurchaseState) { }
}
