package indi.shinado.piping.bill

/**
 * How a purchase ended: bought, or cancelled with the store's reason code.
 */
interface PurchaseItemCallback {

    fun onPurchasesUpdated(item: PurchaseItem)

    fun onPurchaseCancelled(item: PurchaseItem, reason: Int)
}
