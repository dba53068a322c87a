package billing

/**
 * The store's product ids and the prices the store reported for them (empty until it has).
 */
object BillingSkus {

    const val skuType = "inapp"
    const val full_annual = "premium_annual"
    const val full_monthly = "premium_monthly"
    const val singleSku = "premium_single"
    const val vipSku = "premium_vip"

    var fullMonthlyPrice = ""
    var fullYearlyPrice = ""
    var price = ""

    fun getPremiumSku(): String = full_annual

    fun currentPrice(): String = fullYearlyPrice

    fun originalPrice(): String = price

    fun discountPrice(): String = currentPrice()
}
