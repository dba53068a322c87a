/*
 * Redeems a premium code. showRedeemDialog or submitRedeemCode passes a code to queryRedeemCode,
 * which looks it up in the "Premium" table. checkLoginAndRedeem then makes sure a user is logged
 * in, applyRedeem binds the code to that user, and updateUserVip sets isVIP on the user's "Users"
 * row before onRedeemSucceeded stores the premium flag locally and posts Toggle(true). Each step
 * starts from the previous step's async callback, and a failure closes the loading dialog and
 * shows a failure dialog. When nobody is logged in, the next step waits in loginCallback until
 * onUserLogin fires, which relies on the EventBus registration made in showRedeemDialog.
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
import com.ss.common.Logger
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 兑换码Dialog
 */
class RedeemCodeDialog(val context: Context) {

    /**
     * Only read in checkLoginAndRedeem, to get the logged-in user.
     */
    private val userManager = UserManager(context)

    /**
     * Only one loading dialog is tracked, so a second showLoading replaces the reference.
     */
    private var loadingDialog: AlertDialog? = null

    /**
     * Does nothing when no loading dialog is tracked; clearing the field keeps a later call from
     * dismissing the same dialog again.
     */
    private fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun showLoading(@StringRes msg: Int) {
        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog))
        builder.setTitle(msg)
        builder.setView(R.layout.dialog_loading)
        // show() creates and displays the dialog and returns it, so dismissLoading can close it
        // later.
        loadingDialog = builder.show()
    }

    /**
     * 兑换成功提示Dialog
     */
    private fun showPremiumDialog() {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_become_premium)
        dialog.show()
        // The button is looked up after show(); the null-safe call skips the listener if the
        // layout has no btn_ok.
        val okBtn = dialog.findViewById<View>(R.id.btn_ok)
        okBtn?.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * 查询兑换码
     */
    private fun queryRedeemCode(code: String, then: () -> Unit) {
        // Records a step marker; later steps write further markers under the same analytics key.
        saveRedeemCode(context, "redeem")
        showLoading(R.string.loading)
        val query = SaasFactory.getQuery(context, "Premium")
        // If several rows share the code, only the first is used.
        query.equalTo("code", code).find(object : IFoundCallback {
            override fun found(list: MutableList<ISObject>?) {
                if (list == null || list.isEmpty()) {
                    saveRedeemCode(context, "notFound")
                    showFailureRes(R.string.redeem_code_not_found, then)
                } else {
                    val obj = list[0]
                    checkLoginAndRedeem(code, obj, then)
                }
            }

            override fun onFailed(msg: String?) {
                saveRedeemCode(context, "failed3")
                // A null server message is shown as "nil".
                showFailureText(msg ?: "nil", then)
            }
        });
    }

    /**
     * Closes the loading dialog, puts the resource text into the redeem_premium_failed_hint
     * format, and runs then only when the user dismisses the dialog.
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
     * Same flow as showFailureRes, but inserts raw text such as a server message or an "error:N"
     * code.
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
        // Local premium flag first, then the Toggle event, then the loading dialog is swapped for
        // the success dialog; the caller's then is not run on this path.
        saveRedeemCode(context, "succeed")
        AppPrefs(context).setPremiumVip(true)
        EventBus.getDefault().post(Toggle(true))
        dismissLoading()
        showPremiumDialog()
    }

    /**
     * 更新User表
     */
    private fun updateUserVip(user: UserInfo) {
        // Finds the user's own row by objectId, which must match user.id.
        SaasFactory.getQuery(context, "Users").equalTo("objectId", user.id).find(object : IFoundCallback {
            override fun found(list: MutableList<ISObject>?) {
                if (list == null || list.isEmpty()) {
                    // Failures in this method pass dismissLoading as the follow-up instead of the
                    // caller's then.
                    showFailureRes(R.string.redeem_user_not_found) {
                        dismissLoading()
                    }
                } else {
                    val obj = list[0]
                    // Premium is granted locally only after this server-side save succeeds.
                    obj.put("isVIP", true)
                    obj.save(object : ISucceedCallback {
                        override fun onSucceed(msg: String?) {
                            onRedeemSucceeded()
                        }

                        override fun onFail(msg: String?) {
                            showFailureRes(R.string.redeem_user_update_failed) {
                                dismissLoading()
                            }
                        }
                    })
                }
            }

            override fun onFailed(msg: String?) {
                saveRedeemCode(context, "failed4")
                // Shows the fixed text "error:4" rather than the server message.
                showFailureText("error:4") {
                    dismissLoading()
                }
            }
        })
    }

    private fun checkLoginAndRedeem(code: String, obj: ISObject, then: () -> Unit) {
        // A null user means nobody is logged in.
        val logged = userManager.user
        if (logged == null) {
            saveRedeemCode(context, "login")
            /**
             * 需要登录
             */
            loginCallback = {
                applyRedeem(it, code, obj, "", then)
            }
            // Redemption resumes only when onUserLogin receives a UserLoginEvent and runs the
            // stored loginCallback.
            LoginActivity.start(context)
            return
        }
        // loginType is "" on both paths, so the saved platform field is empty.
        applyRedeem(logged, code, obj, "", then)
    }

    /**
     * 是否可以兑换
     */
    private fun applyRedeem(user: UserInfo, code: String, obj: ISObject, loginType: String, then: () -> Unit) {
        saveRedeemCode(context, "logged_in")
        // The userId on the code row shows whether the code has already been claimed.
        val userId = obj.getString("userId")
        Logger.d("RedeemHelper", "userId: $userId")
        // A code is accepted when unclaimed (null or empty userId) or claimed by this same user.
        // For example, a row with userId "abc" passes for user "abc" on a retry, while a row with
        // "xyz" goes to the mismatch branch.
        if (userId == null || userId.isEmpty() || userId == user.id) {
            /**
             * 添加用户信息
             */
            obj.put("userId", user.id)
            obj.put("nickname", user.nickName)
            obj.put("email", user.email)
            obj.put("platform", loginType)

            // The claim is saved first; the user's VIP update starts only after this save
            // succeeds.
            obj.save(object : ISucceedCallback {
                override fun onSucceed(msg: String?) {
                    /**
                     * 更改用户VIP的属性
                     */
                    saveRedeemCode(context, "redeem1stSucceed")
                    updateUserVip(user)
                }

                override fun onFail(msg: String?) {
                    saveRedeemCode(context, "failed2")
                    showFailureText("error:2", then);
                }
            })

        } else {
            /**
             * 用户不匹配
             */
            saveRedeemCode(context, "notMatch")
            showFailureRes(R.string.redeem_user_not_matched, then)
        }
    }

    /**
     * 兑换码dialog
     */
    fun showRedeemDialog(then: () -> Unit) {
        // Registers for UserLoginEvent so onUserLogin can resume after login; unregister undoes
        // this.
        EventBus.getDefault().register(this)
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_enter_redeem_code)
        // Dismiss calls from the buttons do not trigger the cancel listener, so then is not run
        // twice.
        dialog.setOnCancelListener { then() }
        dialog.show()
        val redeemInput = dialog.findViewById<EditText>(R.id.redeem_code_input)
        val goRedeem = dialog.findViewById<View>(R.id.btn_go_redeem)
        goRedeem.setOnClickListener {
            // The lookup starts before the input dialog closes; the entered text is passed
            // untrimmed.
            queryRedeemCode(redeemInput.text.toString(), then)
            dialog.dismiss()
        }
        val cancel = dialog.findViewById<View>(R.id.cancel)
        cancel.setOnClickListener {
            then()
            dialog.dismiss()
        }
    }

    /**
     * 登录callback
     */
    private var loginCallback: (user: UserInfo) -> Unit = {}

    /**
     * Runs the pending continuation once, then resets it to a no-op so a later login does not
     * repeat the redemption.
     */
    @Subscribe
    fun onUserLogin(event: UserLoginEvent) {
        saveRedeemCode(context, "logged_in")
        loginCallback(event.user)
        loginCallback = {}
    }

    fun unregister() {
        try {
            // Any exception from unregistering is swallowed.
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
    }

    /**
     * Starts a lookup without the input dialog and with an empty follow-up; unlike
     * showRedeemDialog, it does not register with EventBus.
     */
    fun submitRedeemCode(code: String) {
        queryRedeemCode(code) {

        }
    }

    companion object {
        /**
         * Every step marker goes under the single "RedeemPremium" key.
         */
        fun saveRedeemCode(context: Context, value: String) {
            Analytics.putString(context, "RedeemPremium", value)
        }
    }
}
