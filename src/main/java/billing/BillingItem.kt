package billing

import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.SkuItem

/**
 * The store the app buys from: product details and purchases.
 */
interface BillingItem {

    /** Answers with the products' details, null when the store could not be asked. */
    fun querySkuDetails(skus: List<String>, skuType: String, then: (List<SkuItem>?) -> Unit)

    fun startPurchase(sku: String, callback: PurchaseItemCallback)
}
