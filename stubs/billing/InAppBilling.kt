// Stands in for the Play-store purchase flow of the premium in-app product. With no Play store it buys through
// BillingManager's stand-in, so the flow ends PURCHASE_CANCELLED unless a test itself has set the purchase.
package billing

import android.app.Activity
import com.ss.berris.BillingService.PurchaseState
import com.ss.common.Logger
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback

open class InAppBilling(protected val activity: Activity, private val billing: BillingItem, private val source: String) {

    private var onResult: (PurchaseState) -> Unit = {}

    protected open val sku: String
        get() = BillingSkus.getPremiumSku()

    fun setCallback(callback: (PurchaseState) -> Unit): InAppBilling = apply { onResult = callback }

    fun setListener(callback: (PurchaseState) -> Unit) = setCallback(callback)

    fun setOnResultListener(callback: (PurchaseState) -> Unit) = setCallback(callback)

    fun start() {
        billing.startPurchase(sku, object : PurchaseItemCallback {
            override fun onPurchasesUpdated(item: PurchaseItem) = end(PurchaseState.PURCHASED_VIP)

            override fun onPurchaseCancelled(item: PurchaseItem, reason: Int) = end(PurchaseState.PURCHASE_CANCELLED)
        })
    }

    fun show() = start()

    private fun end(state: PurchaseState) {
        Logger.d("Billing", "$source: $sku $state")
        onResult(state)
    }

    companion object {
        fun launch(activity: Activity, from: String, callback: (PurchaseState) -> Unit = {}) =
            InAppBilling(activity, BillingManager(activity), from).setCallback(callback).start()

        fun launchWithCallback(activity: Activity, from: String, callback: (PurchaseState) -> Unit) =
            launch(activity, from, callback)

        fun launchForPreview(activity: Activity, from: String, preview: String?, callback: (PurchaseState) -> Unit) =
            launch(activity, from, callback)

        fun goPremium(activity: Activity, from: String) = launch(activity, from)

        fun purchasePremium(activity: Activity, from: String) = launch(activity, from)

        /** Runs [then] once the premium has been bought. */
        fun purchase(activity: Activity, from: String, then: () -> Unit) =
            launch(activity, from) { if (it == PurchaseState.PURCHASED_VIP) then() }
    }
}
