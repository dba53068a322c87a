// Stands in for the app's Google Play Billing client. Play cannot be had: the store reports no product details
// and sells nothing, so every purchase ends cancelled as "billing unavailable" and nothing is ever owned. Only a
// test's own call may set a purchase (purchasedForTest); nothing else does.
package billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ss.berris.impl.AppPrefs
import com.ss.berris.options.Toggle
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.SkuItem
import org.greenrobot.eventbus.EventBus

class BillingManager(private val context: Context) : BillingItem {

    private var listener: BillingListener? = null

    /** There is no store connection to open. */
    fun setup(activity: Activity) {}

    fun onPause() {}

    fun onResume() {}

    /** The (storeless) setup has ended: the listener may ask for products now. */
    fun setListener(activity: Activity, listener: BillingListener): BillingManager {
        this.listener = listener
        Handler(Looper.getMainLooper()).post { this.listener?.onSkusRefresh() }
        return this
    }

    override fun querySkuDetails(skus: List<String>, skuType: String, then: (List<SkuItem>?) -> Unit) {
        then(null)
    }

    override fun startPurchase(sku: String, callback: PurchaseItemCallback) {
        if (sku == purchasedForTest) {
            // a bought premium is recorded as the other premium paths record it (a single item is not the premium)
            if (sku != BillingSkus.singleSku) {
                AppPrefs(context).setPremiumVip(true)
                EventBus.getDefault().post(Toggle(true))
            }
            callback.onPurchasesUpdated(PurchaseItem(sku))
            listener?.onPurchaseChanged(true)
        } else {
            callback.onPurchaseCancelled(PurchaseItem(sku), BILLING_UNAVAILABLE)
        }
    }

    fun dispose() {
        listener = null
    }

    companion object {
        /** Play's response code for "billing is not available on this device". */
        const val BILLING_UNAVAILABLE = 3

        /** The one hook for tests: the product a test has bought. Null (nothing bought) unless a test sets it. */
        @JvmStatic
        var purchasedForTest: String? = null
    }
}
