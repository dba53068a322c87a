/*
 * Offers premium either free, through a separate activity, or paid, through in-app billing, and
 * introduces itself with a confetti burst. Overridden show first displays a confetti dialog. After
 * a 100 ms delay it fires a one-shot explosion centred at half the container's width and 200dp
 * down. Only when that animation ends is the confetti dialog dismissed and the real Dialog.show
 * called. Shows and free-premium clicks are logged under one event name, with the source as the
 * value prefix.
 */
package com.ss.berris.store

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import billing.BillingSkus
import billing.InAppBilling
import com.github.jinatonic.confetti.CommonConfetti
import com.github.jinatonic.confetti.ConfettiManager
import com.ss.a2is.hud.R
import com.ss.arison.views.HtmlText
import com.ss.berris.analytics.Analytics
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.utils.DisplayUtil

class GoPremiumFreeDialog(context: Context, private val source: String) : Dialog(context, R.style.MGDialog) {

    init {
        setContentView(R.layout.dialog_go_premium_free_ep)
        findViewById<View>(R.id.go_premium_title).visibility = View.GONE
        findViewById<View>(R.id.privilege_1).visibility = View.GONE
        findViewById<TextView>(R.id.premium_dialog_subtitle_tv).text = HtmlText.fromHtml(context.getString(R.string.go_premium_4_free_earn_points))
        
        findViewById<View>(R.id.btn_go_premium).setOnClickListener { v ->
            onPremiumClicked(context, v)
        }

        val payView = findViewById<TextView>(R.id.btn_go_premium_pay)
        payView.text = context.getString(R.string.go_premium_for, BillingSkus.currentPrice())
        payView.setOnClickListener { v -> onPayClicked(context, v) }
    }

    private fun onPayClicked(context: Context, v: View) {
        // Purchasing needs an Activity, so with any other context the pay button does nothing. The
        // dialog closes from the purchase callback.
        if(context is Activity)    InAppBilling.purchase(context, "free") {
            dismiss()
        }
    }

    private fun onPremiumClicked(context: Context, v: View) {
        // Resets the free_premium display time to 0 before opening the free-premium activity for
        // this source.
        InternalConfigs(context).updateDisplayedTime("free_premium", 0)
        trackEvent("click")
        dismiss()
        GoPremiumFreeActivity.Launcher.start(context, source)
    }

    private fun trackEvent(action: String){
        Analytics.logEvent(context, "P4FreeEPv2", "${source}_${action}")
    }

    override fun show() {
        trackEvent("show")
        val gd = Dialog(context, R.style.MGDialog)
        gd.setContentView(R.layout.dialog_confetti)
        gd.show()

        // Handler() binds to the calling thread's looper, so show must run on a thread that has
        // one.
        Handler().postDelayed({showConfetti(gd) }, 100)
    }

    private fun showConfetti(gd: Dialog) {
        val container = gd.findViewById<ViewGroup>(R.id.rootView)
        CommonConfetti.explosion(container, container.width / 2, DisplayUtil.dip2px(context, 200f).toInt(),
                intArrayOf(Color.parseColor("#e70005"),
                        Color.parseColor("#48007b"),
                        Color.parseColor("#f5989b"),
                        Color.parseColor("#008637"),
                        Color.parseColor("#009ec4"),
                        Color.parseColor("#8ecddd"),
                        Color.parseColor("#98ceae"),
                        Color.parseColor("#ab8ebf"))).oneShot().setConfettiAnimationListener(object : ConfettiManager.ConfettiAnimationListener {
            override fun onAnimationEnd(bConfetti: ConfettiManager) {
                gd.dismiss()
                showSuper()
            }

            override fun onConfettoEnter(bP: com.github.jinatonic.confetti.confetto.Confetto?) {
            }

            override fun onConfettoExit(bP: com.github.jinatonic.confetti.confetto.Confetto?) {
            }

            override fun onAnimationStart(bConfetti: ConfettiManager) {
            }

        })
    }

    /**
     * Needed because show is overridden. Calling show here would start the confetti sequence again
     * instead of displaying this dialog.
     */
    private fun showSuper(){
        super.show()
    }
}
