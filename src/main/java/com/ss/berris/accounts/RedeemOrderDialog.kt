/*
 * Grants premium for a purchase order id. showOrderIdDialog collects the id, and redeemOrder
 * checks whether any "Purchases" row has that orderId. A match goes to onRedeemSucceeded, which
 * stores the premium flag locally, posts Toggle(true) and shows the success dialog. No login step
 * or server-side write happens, and the matched row is not read. Failure dialogs close the loading
 * dialog and run then when dismissed.
 */
package com.ss.berris.accounts

import android.app.Dialog
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.ss.a2is.hud.R
import com.ss.berris.impl.AppPrefs
import com.ss.berris.options.Toggle
import com.ss.berris.analytics.Analytics
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory
import org.greenrobot.eventbus.EventBus

/**
 * 订单号兑换Dialog
 */
class RedeemOrderDialog(val context: Context) {

    init {
        UserManager(context)
    }

    /**
     * The single loading dialog currently shown, or null.
     */
    private var loadingDialog: AlertDialog? = null
    private fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun showLoading(@StringRes msg: Int) {
        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog))
        builder.setTitle(msg)
        builder.setView(R.layout.dialog_loading)
        // Kept so dismissLoading can close it when the lookup finishes.
        loadingDialog = builder.show()
    }

    /**
     * 兑换成功提示Dialog
     */
    private fun showPremiumDialog() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_become_premium)
        dialog.show()
        val okBtn = dialog.findViewById<View>(R.id.btn_ok)
        okBtn?.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * 兑换
     */
    private fun redeemOrder(orderId: String, then: () -> Unit) {
        saveOrderId(context, "redeem")
        showLoading(R.string.loading)
        val query = SaasFactory.getQuery(context, "Purchases")
        // Any non-empty result counts as a valid order; two rows with the same id still grant
        // premium just once.
        query.equalTo("orderId", orderId).find(object : IFoundCallback {
            override fun found(list: List<ISObject>?) {
                if (list == null || list.isEmpty()) {
                    saveOrderId(context, "notFound")
                    showFailureRes(R.string.order_id_not_found, then)
                } else {
                    onRedeemSucceeded()
                }
            }

            override fun onFailed(msg: String?) {
                saveOrderId(context, "failed3")
                // A null server message is shown as "nil".
                showFailureText(msg ?: "nil", then)
            }
        })
    }

    /**
     * Closes the loading dialog first; then runs only after the user dismisses the failure dialog.
     */
    private fun showFailureRes(@StringRes resId: Int, then: () -> Unit) {
        dismissLoading()
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.redeem_premium_failed)
        builder.setMessage(context.getString(R.string.redeem_premium_failed_hint, context.getString(resId)))
        builder.setPositiveButton(R.string.ok, null)
        builder.setOnDismissListener {
            then()
        }
        builder.show()
    }

    /**
     * Like showFailureRes, but inserts raw text instead of a string resource.
     */
    private fun showFailureText(msg: String, then: () -> Unit) {
        dismissLoading()
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.redeem_premium_failed)
        builder.setMessage(context.getString(R.string.redeem_premium_failed_hint, msg))
        builder.setPositiveButton(R.string.ok, null)
        builder.setOnDismissListener {
            then()
        }
        builder.show()
    }

    /**
     * 兑换成功
     */
    private fun onRedeemSucceeded() {
        // The caller's then is not run on the success path; the flow ends at the premium dialog.
        saveOrderId(context, "succeed")
        AppPrefs(context).setPremiumVip(true)
        EventBus.getDefault().post(Toggle(true))
        dismissLoading()
        showPremiumDialog()
    }

    /**
     * 兑换订单号dialog
     */
    fun showOrderIdDialog(then: () -> Unit) {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_enter_order_id)
        // Button dismiss calls do not trigger this cancel listener, so then runs once.
        dialog.setOnCancelListener { then() }
        dialog.show()
        val orderIdInput = dialog.findViewById<EditText>(R.id.order_id_input)
        val goRedeem = dialog.findViewById<View>(R.id.btn_go_redeem)
        goRedeem.setOnClickListener {
            // The entered order id is passed untrimmed.
            redeemOrder(orderIdInput.text.toString(), then)
            dialog.dismiss()
        }
        val cancel = dialog.findViewById<View>(R.id.cancel)
        cancel.setOnClickListener {
            then()
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Every step marker is written under the single "OrderId" key.
         */
        fun saveOrderId(context: Context, value: String) {
            Analytics.putString(context, "OrderId", value)
        }
    }
}
