package billing

import android.app.Activity
import com.ss.common.ads.FullScreenAd

/**
 * A BillingDialog for one item: the earned item is applied (onApply), the close button gives it up (onClose).
 */
abstract class UnlockDialog(activity: Activity, from: String, noAd: Boolean, themeRes: Int, limitByTimes: Boolean, ad: FullScreenAd?) :
    BillingDialog(activity, from, noAd, themeRes, limitByTimes, ad) {

    abstract fun onApply()
    abstract fun initView()
    abstract fun onClose()

    fun setLayout(layoutRes: Int) = setContentLayout(layoutRes)

    fun hasPremium() = isPremium()

    fun display() = show()

    override fun markDismissed() = onApply()

    override fun cancelSelection() = onClose()
}
