/*
 * Shows the watched-ad count and lets the user add to it with rewarded videos. Each reward adds
 * one to the count stored in AppPrefs and shows the new value. The go-premium button starts a
 * video; it is disabled while the video loads and enabled again on a reward or a failure. The pay
 * button, shown only in MODE_ALL, opens the store.
 */
package billing

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.ss.a2is.hud.R

/**
 * Offers points for rewarded videos (the ladder of GoPremiumFreeActivity counts them) and, in MODE_ALL, premium
 * for money.
 */
class EarnPointsDialog(activity: Activity, from: String, private val mode: Int) :
    BaseRewardDialog(activity, from, false, R.style.MGDialog, true, null) {

    override fun onRewarded() {
        // The value addWatchedAd returns is shown as the new count.
        val points = tracker.addWatchedAd(1)
        findViewById<TextView?>(R.id.premium_dialog_subtitle_tv)?.text = points.toString()
        findViewById<View?>(R.id.btn_go_premium)?.isEnabled = true
        trackEvent("_rewarded")
    }

    /**
     * The layout is set here, so views are looked up only once show has run.
     */
    override fun show() {
        setContentView(R.layout.dialog_go_premium_free_ep)
        findViewById<TextView?>(R.id.premium_dialog_subtitle_tv)?.text = tracker.getWatchedAdCount().toString()
        findViewById<View?>(R.id.btn_go_premium)?.setOnClickListener { earnPoints() }
        findViewById<View?>(R.id.btn_go_premium_pay)?.let {
            it.visibility = if (mode == MODE_ALL) View.VISIBLE else View.GONE
            it.setOnClickListener { openStore() }
        }
        trackEvent("_show")
        super.show()
    }

    /**
     * btn_go_premium is the button that show wires to earnPoints, so it is disabled here as well
     * as the base class's btn_earn_points.
     */
    override fun onLoading() {
        findViewById<View?>(R.id.btn_go_premium)?.isEnabled = false
        super.onLoading()
    }

    override fun onFailed() {
        findViewById<View?>(R.id.btn_go_premium)?.isEnabled = true
        super.onFailed()
    }

    companion object {
        const val MODE_POINTS = 0
        const val MODE_ALL = 1

        fun defaultMode() = MODE_ALL
    }
}
