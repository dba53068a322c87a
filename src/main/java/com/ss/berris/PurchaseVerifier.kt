/*
 * Verifies a purchase code asynchronously and reports readiness and exit-hint need.
 */
package com.ss.berris

interface PurchaseVerifier {
    fun isReady(): Boolean
    fun verifyPurchase(code: Int, callback: (Boolean) -> Unit)
    fun shouldShowExitHint(): Boolean
}
