package billing

/**
 * Told when the store is ready to be asked for products, and when what the user owns changed.
 */
interface BillingListener {

    fun onSkusRefresh()

    fun onPurchaseChanged(purchased: Boolean)
}
