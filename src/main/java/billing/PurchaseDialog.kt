/*
 * Shows an AlertDialog with the premium price from BillingSkus. On purchase it starts the buy
 * through the context: a BillingService requests the premium SKU directly, and an Activity
 * launches InAppBilling. Each state passed back is logged as from_purchase_<state>, and a toast
 * reports failure for any state other than the two PURCHASED ones.
 */
package billing

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.ss.a2is.hud.R
import com.ss.berris.BillingService
import com.ss.berris.BillingService.PurchaseState

/**
 * Offers premium for its price; the host (a BillingService) makes the purchase, and the result is told.
 */
class PurchaseDialog(private val context: Context, private val from: String, private val config: Config) {

    class Config(val showNotNow: Boolean)

    fun show() {
        BillingTracker.track(context, "${from}_purchase_show")
        val builder = AlertDialog.Builder(context)
            .setTitle(R.string.go_premium)
            .setMessage(context.getString(R.string.go_premium_for, BillingSkus.currentPrice()))
            .setPositiveButton(R.string.purchase) { dialog, _ ->
                dialog.dismiss()
                purchase()
            }
        /**
         * Without showNotNow, the purchase button is the only button.
         */
        if (config.showNotNow) builder.setNegativeButton(R.string.dismiss) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    private fun purchase() {
        val then: (PurchaseState) -> Unit = { state ->
            BillingTracker.track(context, "${from}_purchase_$state")
            if (state != PurchaseState.PURCHASED_SINGLE && state != PurchaseState.PURCHASED_VIP) {
                Toast.makeText(context, R.string.purchase_failed, Toast.LENGTH_SHORT).show()
            }
        }
        // Any other kind of context starts nothing, so the purchase button then only closes the
        // dialog.
        when (context) {
            is BillingService -> context.requestPurchase(false, BillingSkus.getPremiumSku(), then)
            is Activity -> InAppBilling.launch(context, from, then)
        }
    }

    companion object {
        /**
         * The default shows the Not now button.
         */
        fun defaultConfig() = Config(true)
    }
}
