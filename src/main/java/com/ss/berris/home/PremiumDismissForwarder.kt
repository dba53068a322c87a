/*
 * Wraps a purchase-state callback so that each status is first logged through the home, then
 * forwarded unchanged.
 */
package com.ss.berris.home

import com.ss.berris.BillingService

internal class PremiumDismissForwarder(
    private val home: BaseHome,
    private val callback: (BillingService.PurchaseState) -> Unit
) : (BillingService.PurchaseState) -> Unit {
    override fun invoke(status: BillingService.PurchaseState) {
        home.log("premium dialog dismissed -> $status")
        callback(status)
    }
}
