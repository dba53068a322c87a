/*
 * A PurchaseState callback that discards its argument, for callers that must pass one.
 */
package com.ss.berris.market

import com.ss.berris.BillingService

object IgnoreBundleConsumer : (BillingService.PurchaseState) -> Unit {
    override fun invoke(ignored: BillingService.PurchaseState) {
        accept(ignored)
    }

    fun accept(ignored: BillingService.PurchaseState) { }
}
