package indi.shinado.piping.bill

/**
 * A product of the store and its price as the store shows it.
 */
data class SkuItem(val sku: String, val price: String)
