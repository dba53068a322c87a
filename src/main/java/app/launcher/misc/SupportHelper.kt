package app.launcher.misc

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import billing.BillingManager
import com.ss.a2is.hud.R
import com.ss.berris.configs.ConfigItem
import com.ss.berris.home2.DeepLinkRouter

/** Support for the user: rating, feedback, the store listing and the premium club. */
class SupportHelper(private val activity: Activity, private val billing: BillingManager) {

    companion object {

        private const val FEEDBACK_ADDRESS = "feedback@support.example"
        private const val PREMIUM_PAGE = "com.ss.berris.store.GoPremiumFreeActivity"

        @JvmStatic
        val instance = Support

        /** the store listing of a package */
        @JvmStatic
        fun buildStoreUrl(context: Context, pkg: String): String =
            "https://play.google.com/store/apps/details?id=$pkg&referrer=utm_source%3D${context.packageName}"

        @JvmStatic
        fun rateUs(activity: Activity) {
            DeepLinkRouter.openMarketLink(activity, buildStoreUrl(activity, activity.packageName))
        }

        /** opens the premium page (found by name, as it comes with the store screens) */
        @JvmStatic
        fun joinClub(context: Context) {
            val intent = Intent().setClassName(context, PREMIUM_PAGE).putExtra("from", "club")
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                rateUsOrStore(context)
            }
        }

        private fun rateUsOrStore(context: Context) =
            DeepLinkRouter.openMarketLink(context, buildStoreUrl(context, context.packageName))

        /** the support rows of the settings page */
        @JvmStatic
        fun getItems(context: Context): List<ConfigItem> = listOf(
            ConfigItem(R.string.title_config_support),
            ConfigItem(ConfigItem.getTextIconType(), R.string.title_config_rate_us, R.string.desc_config_rate_us, "",
                { _, _ -> rateUsOrStore(context) }),
            ConfigItem(ConfigItem.getTextIconType(), R.string.title_config_feedback, R.string.desc_config_feedback, "",
                { _, _ -> DeepLinkRouter.sendEmail(context, FEEDBACK_ADDRESS, "Aris feedback(${context.packageName})", "") })
        )
    }

    /** the app-wide part, set up once by the Application */
    object Support {
        var application: Application? = null
            private set

        fun init(application: Application) {
            this.application = application
        }
    }
}
