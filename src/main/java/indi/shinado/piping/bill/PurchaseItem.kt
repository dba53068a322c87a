package indi.shinado.piping.bill

/**
 * A purchase of one product.
 */
data class PurchaseItem(val sku: String)
