/*
 * Declares the billing contract: overall and per-SKU purchase checks, restoring, login status, and
 * purchase requests whose outcome arrives as a PurchaseState callback.
 */
package com.ss.berris

/**
 * Abstraction of the billing service
 */
interface BillingService {

    companion object {}

    enum class PurchaseState {
        NONE, SUB, PURCHASED_SINGLE, PURCHASED_VIP, PURCHASED_PLUS, PURCHASE_CANCELLED, PURCHASE_FAILED, LOGGED_IN, EARN_POINTS
    }

    fun isPurchased(): Boolean

    fun hasPurchased(sku:String): Boolean

    fun restorePurchase(sku: String)

    fun isLoggedIn(): Boolean

    fun requestPurchase(sub: Boolean, sku: String, callback: (PurchaseState) -> Unit)

}
