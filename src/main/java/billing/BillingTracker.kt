package billing

import android.content.Context
import com.ss.berris.analytics.Analytics

/**
 * Logs the steps of the billing screens.
 */
object BillingTracker {

    fun track(context: Context, value: String) = Analytics.logEvent(context, "billing", value)
}
