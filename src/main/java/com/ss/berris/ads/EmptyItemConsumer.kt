/*
 * Singleton function object that accepts a BillingService.PurchaseState and ignores it; invoking
 * it has no effect.
 */
package com.ss.berris.ads

import com.ss.berris.BillingService

internal object EmptyItemConsumer : (BillingService.PurchaseState) -> Unit {
    private fun consume(purchaseState: BillingService.PurchaseState) {
    }

    override fun invoke(purchaseState: BillingService.PurchaseState) {
        consume(purchaseState)
    }
}
