package billing

import android.content.Context
import com.ss.berris.analytics.Analytics

/**
 * Logs what became of a purchase the user had attempted.
 */
object BillingAttempts {

    fun log(context: Context, value: String) = Analytics.logEvent(context, "billing_attempts", value)
}
