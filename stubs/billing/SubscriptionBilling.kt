// Stands in for the Play-store subscription flow (premium by the month). With no Play store it subscribes through
// BillingManager's stand-in, so the flow ends PURCHASE_CANCELLED unless a test itself has set the purchase.
package billing

import android.app.Activity
import com.ss.berris.BillingService.PurchaseState

class SubscriptionBilling(activity: Activity, billing: BillingItem, source: String) :
    InAppBilling(activity, billing, source) {

    override val sku: String
        get() = BillingSkus.full_monthly

    companion object {
        fun launch(activity: Activity, from: String, callback: (PurchaseState) -> Unit) =
            SubscriptionBilling(activity, BillingManager(activity), from).setCallback(callback).start()

        fun launchForPreview(activity: Activity, from: String, preview: String?, callback: (PurchaseState) -> Unit) =
            launch(activity, from, callback)
    }
}
