/*
 * Runs a sign-in screen that takes a login from a third-party provider or a password dialog,
 * matches it against a cloud "Users" table, and either finishes with an existing account or
 * creates a new one. A provider result flows into signInWithCloud, which merges points, pushes
 * applied theme ids, then hands off to verifyUser and finally completeLogin; an unmatched
 * non-email login goes to signUpNewUser instead. The dialog field and the finishOnDismiss flag are
 * shared by every step. Any dismissal of the login dialog ends the activity with a null login
 * event unless a success path has cleared that flag first.
 */
package com.ss.berris.accounts

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.ss.a2is.hud.R
import com.ss.berris.policy.PolicyActivity
import com.ss.berris.saas.LeanCloudObject
import com.ss.berris.saas.LeanCloudQuery
import com.ss.berris.profile.ProfileDialog
import com.ss.berris.profile.UserMapper
import com.ss.berris.impl.AppConfig
import com.ss.berris.impl.AppPrefs
import com.ss.berris.options.Toggle
import com.ss.berris.analytics.Analytics
import com.ss.common.terminal.ActivityHelper
import com.ss.common.terminal.BaseActivity

import indi.shinado.piping.account.AbsLogin
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserLoginEvent
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory

import app.launcher.misc.SupportHelper
import signin.GoogleLogin

import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseActivity() {

    /**
     * Holds whichever login dialog is showing, first the provider dialog and later the password
     * dialog, so completeLogin and showWelcomeDialog can close it.
     */
    private var dialog: Dialog? = null
    /**
     * Read from the "flag" extra; 3 switches the dialog to share texts and makes completeLogin
     * require a profile picture, while 5 switches to theme texts.
     */
    private var loginFlag: Int = 0

    /**
     * Read from the "from" extra and only passed on to ProfileDialog; start() always sets it to 0.
     */
    private var fromSource : Int = 0

    private lateinit var userManager: UserManager

    private val loginProvider: AbsLogin = GoogleLogin()
    /**
     * Checked by the dismiss listener from setupPolicyText; success paths set it to false before
     * dismissing, so a finished login is not reported as a cancelled one.
     */
    private var finishOnDismiss = true

    /**
     * Finishes the activity when the profile dialog closes, so it is the last screen of the flow
     * whether the user logs in or not.
     */
    private fun showPendingDialog(info: UserInfo) {
        val dialog = ProfileDialog(this, info, 3, fromSource)
        dialog.setOnDismissListener {
            log("finish 2")
            finish()
        }
        dialog.show()
    }

    /**
     * Gives whole seconds since the epoch in lowercase hex; for example, 4096 seconds becomes
     * "1000".
     */
    private fun createHexTimestamp(): String {
        return (System.currentTimeMillis() / 1000).toString(16)
    }

    /**
     * When the config skips the dialog, the provider login starts at once and no policy checkbox
     * is shown.
     */
    private fun showLoginDialog() {
        if (AppConfig.skipLoginDialog()){
            loginProvider.login()
            return;
        }
        dialog = Dialog(this, R.style.MGDialog)
        dialog!!.setContentView(R.layout.dialog_login_premium)

        if(intent.hasExtra("contentResId")){
            dialog!!.findViewById<TextView>(R.id.login_subtitle_tv).setText(intent.getIntExtra("contentResId", R.string.aris_premium_explained));
        }
        if(intent.hasExtra("titleResId")){
            dialog!!.findViewById<TextView>(R.id.login_title_tv).setText(intent.getIntExtra("titleResId", R.string.login_to_access_your_premiumship));
        }
        dialog!!.show()
        setupPolicyText(dialog!!)
        // Runs after the optional title and subtitle extras are applied, so flags 3 and 5 override
        // those extras.
        if (3 == loginFlag) {
            dialog!!.findViewById<TextView>(R.id.login_title_tv).setText(R.string.login_to_share)
            dialog!!.findViewById<TextView>(R.id.login_subtitle_tv).setText(R.string.login_to_share_content)
        } else if (5 == loginFlag) {
            dialog!!.findViewById<TextView>(R.id.login_title_tv).setText(R.string.login_to_apply_themes_title)
            dialog!!.findViewById<TextView>(R.id.login_subtitle_tv).setText(R.string.login_to_apply_themes_subtitle)
        }
        // The provider login only starts once the privacy checkbox is ticked; otherwise a toast
        // asks for agreement.
        dialog!!.findViewById<View>(R.id.btn_login).setOnClickListener {
            if (dialog!!.findViewById<CheckBox>(R.id.checkbox).isChecked)
                loginProvider.login()
            else
                Toast.makeText(this, R.string.privacy_policy_not_agreed, Toast.LENGTH_LONG).show()
        }
        dialog!!.findViewById<View>(R.id.btn_login_with_pwd).setOnClickListener {
            // The dismiss listener is cleared first so that switching to the password dialog does
            // not post a null login event and finish the activity.
            dialog!!.setOnDismissListener {}
            dialog!!.dismiss()
            val passwordDialog = Dialog(this, R.style.MGDialog)
            // Repointing the field makes the later lookups and completeLogin act on the password
            // dialog, not the dismissed one.
            dialog = passwordDialog;
            passwordDialog.setContentView(R.layout.dialog_login_with_pwd_4play)
            setupPolicyText(passwordDialog)
            passwordDialog.findViewById<View>(R.id.btn_login).setOnClickListener {
                if (dialog!!.findViewById<CheckBox>(R.id.checkbox).isChecked) {
                    val account = dialog!!.findViewById<EditText>(R.id.account_input).text.toString()
                    val pwd = dialog!!.findViewById<EditText>(R.id.account_pwd).text.toString()
                    if (account == "test" && pwd == "testpwd"){
                        signInWithCloud("test", UserInfo("abcd1234", "efgh5678", "test@demo.example", "test user", "", 0, 0, "", "", ""))
                    }else{
                        Toast.makeText(this, "Wrong Account or password", Toast.LENGTH_LONG).show()
                    }
                } else
                    Toast.makeText(this, R.string.privacy_policy_not_agreed, Toast.LENGTH_LONG).show()
            }
            passwordDialog.show()
        }
    }

    /**
     * Makes the policy URL inside the agreement text clickable and installs the dismiss listener
     * that cancels the whole login. Every login dialog must pass through here to get that cancel
     * behaviour.
     */
    private fun setupPolicyText(dialog: Dialog) {
        val url: String = getString(R.string.privacy_policy_en)
        val textContent = getString(R.string.agree_privacy_policy, url)
        val content = SpannableStringBuilder(textContent)

        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                PolicyActivity.start(this@LoginActivity, 2)
            }
        }

        // The span covers the first place the URL text appears inside the formatted agreement
        // string.
        val start = textContent.indexOf(url)
        val end = start + url.length
        content.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val textView: TextView = dialog.findViewById(R.id.checkbox_text)

        try {
            textView.text = content
            textView.movementMethod = LinkMovementMethod.getInstance()
        } catch (ex: Exception) {
            textView.setOnClickListener {
                PolicyActivity.start(this@LoginActivity, 2)
            }
        }
        dialog.setOnDismissListener {
            if (finishOnDismiss) {
                EventBus.getDefault().post(UserLoginEvent(null))
                log("finish 3")
                finish()
            }
        }
    }

    /**
     * Clearing finishOnDismiss before dismissing keeps the dialog's listener from posting a null
     * login event over this successful one.
     */
    private fun completeLogin(info: UserInfo) {
        finishOnDismiss = false
        dialog?.dismiss()
        // A null or blank picture counts as missing; with flag 3 the user must go through
        // ProfileDialog instead of being logged in here.
        if (3 == loginFlag && (info.profilePic == null || info.profilePic?.isBlank() ?: true)) {
            showPendingDialog(info)
        } else {
            UserManager(this@LoginActivity).login(info, loginFlag)
            log("finish 1")
            finish()
        }
    }

    private fun rateApp() {
        log("rateUs")
        SupportHelper.rateUs(this);
    }

    /**
     * Looks up the account that matches the provider result, then continues to verifyUser for a
     * match or to signUpNewUser for a miss. The progress dialog is dismissed on each branch.
     */
    private fun signInWithCloud(provider: String?, loginInfo: UserInfo) {
        report("login")
        log("signing in to Aris")
        val progress = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.please_wait))
        val query = LeanCloudQuery()
        query.setName("Users")
        // "ARIS-Email" matches on email, "ARIS-Phone" on phone, and any other provider, including
        // null, matches on platformId.
        val platformSignIn = "ARIS-Email" == provider
        (if (platformSignIn) {
            query.equalTo("email", loginInfo.email)
        } else {
            (if ("ARIS-Phone" == provider) query.equalTo("phone", loginInfo.phoneNumber) else query.equalTo("platformId", loginInfo.platformId))
        }).find(object : IFoundCallback {
            override fun found(list: MutableList<ISObject>?) {
                report("succeed")

                // Only the first matching row is used if several share the same key.
                if (list != null && !list.isEmpty()) {
                    val `object` = list[0]
                    val info = UserMapper.toUserInfo(`object`)
                    if (info != null) {
                        val prefs = AppPrefs(this@LoginActivity)

                        val serverPoint = info.getPoints(this@LoginActivity)
                        val localPoint = prefs.getPoints()

                        // The server point count is passed to the local prefs, and the value they
                        // return is written back into info, so both sides hold the merged number.
                        val p = prefs.addPoints(serverPoint)
                        info.putPoints(this@LoginActivity, p)

                        log("account found, id: ${info.id}. server: $serverPoint, local: $localPoint, new: $p. json: ${info.points}")

                        // The theme save runs on its own and does not hold up verifyUser.
                        updateAppliedThemes(`object`)

                        verifyUser(info)

                        progress.dismiss()
                    } else {
                        // Email logins never create accounts here; a row that cannot be mapped
                        // ends the activity.
                        if (platformSignIn) {
                            //just login failed
                            Toast.makeText(this@LoginActivity, R.string.login_failed, Toast.LENGTH_LONG).show()
                            progress.dismiss()
                            log("finish 4")
                            finish()
                        } else {

                            //account is null
                            log("account is null, signing up")
                            signUpNewUser(progress, loginInfo)
                        }
                    }
                } else {
                    if (platformSignIn) {
                        //just login failed
                        Toast.makeText(this@LoginActivity, R.string.login_failed, Toast.LENGTH_LONG).show()
                        progress.dismiss()
                        log("finish 5")
                        finish()
                    } else {
                        // account not found
                        log("account not found, sigining up")
                        signUpNewUser(progress, loginInfo)
                    }
                }
            }

            // The activity stays open after a query failure, so the user can try again from the
            // dialog.
            override fun onFailed(msg: String?) {
                report("error-0")
                Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_LONG).show()
                try {
                    progress.dismiss()
                } catch (ex: Exception) {
                }
            }
        })
    }

    /**
     * Builds a new "Users" row from the provider data and local premium flags; the platform field
     * is always written as "Google". When the save returns an id, that id becomes info.id before
     * completeLogin runs.
     */
    private fun signUpNewUser(progress: Dialog, info: UserInfo) {
        // A fresh invitation code is derived from the current time in seconds and is also stored
        // on info.
        info.invitationCode = createHexTimestamp()
        val prefs = AppPrefs(this)
        val `object` = LeanCloudObject().apply {
            setName("Users")
            put("platformId", info.platformId)
            put("platform", "Google")
            put("language", info.language)
            put("location", info.location)
            put("name", info.nickName)
            put("isVIP", prefs.isPremiumVip)
            put("isPlus", prefs.isPremiumPlus())
            put("email", info.email)
            put("packageName", getPackageName())
            put("version", AppConfig.versionName() + "(" + AppConfig.versionCode() + ")")
            put("profile", info.profilePic)
            put("points", info.points)
            put("phone", info.phoneNumber)
            put("invitationCode", info.invitationCode)
            save(object : ISucceedCallback {
                override fun onFail(s: String?) {
                    progress.dismiss()
                    Toast.makeText(this@LoginActivity, s ?: "error:1", Toast.LENGTH_LONG).show()
                }

                // A null id leaves the activity and login dialog open after the error toast.
                override fun onSucceed(s: String?) {
                    if (s != null) {
                        info.id = s
                        log("sign up succeed: $s")

                        completeLogin(info)
                    } else {
                        Toast.makeText(this@LoginActivity, "error:2", Toast.LENGTH_LONG).show()
                    }
                    progress.dismiss()
                }
            })
        }
    }

    /**
     * Combines the server's semicolon-separated theme ids with the local ones and saves the result
     * both remotely and, only when that save succeeds, locally.
     */
    private fun updateAppliedThemes(`object`: ISObject) {
        log("updateAppliedThemes")
        val configs = InternalConfigs(this)
        val serverIds = `object`.getString("appliedThemes") ?: ""
        val known = serverIds.split(";")
        // Local ids already on the server or empty are dropped, and the new ones are appended with
        // a trailing ";". For example, server "a;b;" and local "b;c" give "a;b;c;".
        val ids = serverIds + configs.getAppliedThemesIds().split(";").filter { it.isNotEmpty() && it !in known }.joinToString("") { "$it;" }
        `object`.put("appliedThemes", ids)
        `object`.save(object : ISucceedCallback {
            override fun onFail(msg: String?) {
                log("failed: " + msg)
            }

            override fun onSucceed(msg: String?) {
                log("succeed")
                configs.setAppliedThemesIds(ids)
            }
        })
    }

    private fun report(key: String) {
        Analytics.track(this, "login2", key)
    }

    /**
     * A server VIP gets the local flag, a Toggle(true) event and a welcome dialog. A local-only
     * VIP is copied up to the server. Every branch ends in completeLogin, through the welcome
     * dialog or directly.
     */
    private fun verifyUser(info: UserInfo) {
        val prefs = AppPrefs(this)
        if (info.isVIPPremium) {
            log("this dude is VIP! Welcome back!")
            prefs.setPremiumVip(true)
            EventBus.getDefault().post(Toggle(true))
            showWelcomeDialog(info)
        } else {
            if (prefs.isPremiumVip) {
                log("not VIP, but local is vip, update")
                // completeLogin runs whether or not this isVIP update saves.
                val `object` = SaasFactory.getObject(this, "Users")
                `object`.setObjectId(info.id)
                `object`.put("isVIP", true)
                `object`.save(object : ISucceedCallback {
                    override fun onFail(msg: String) {
                        log("isVIP changed failed")
                        completeLogin(info)
                    }

                    override fun onSucceed(key: String) {
                        log("isVIP changed to true")
                        completeLogin(info)
                    }
                })
            } else {
                log("not VIP, local not vip")
                completeLogin(info)
            }
        }
    }

    /**
     * Re-reads a stored user by object id and sends a match to verifyUser; a missing or unmappable
     * row only closes the progress dialog.
     */
    private fun checkPremium(id: String) {
        log("checking premium")
        val progress = ProgressDialog.show(this, getString(R.string.loading), getString(R.string.please_wait))
        val query = LeanCloudQuery()
        query.setName("Users")
        query.equalTo("objectId", id).find(object : IFoundCallback {
            override fun found(list: MutableList<ISObject>?) {
                if (list != null && !list.isEmpty()) {
                    val `object` = list[0]
                    val info = UserMapper.toUserInfo(`object`)
                    if (info != null) {
                        log("account found, id: " + info.id)
                        verifyUser(info)
                        progress.dismiss()
                    } else {
                        //account is null
                        log("account is null, signing up")
                        progress.dismiss()
                    }
                } else {
                    // account not found
                    log("account not found, sigining up")
                    progress.dismiss()
                }
            }

            override fun onFailed(msg: String?) {
                Toast.makeText(this@LoginActivity, msg, Toast.LENGTH_LONG).show()
                try {
                    progress.dismiss()
                } catch (ex: Exception) {
                }
            }
        })
    }

    /**
     * Both layouts call completeLogin when dismissed, so closing the welcome dialog in any way
     * ends the login.
     */
    private fun showWelcomeDialog(info: UserInfo) {
        finishOnDismiss = false
        dialog?.dismiss()
        if (info.go_review) {
            Analytics.track(this, "go_review", "show")
            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_welcome_go_review)
            dialog.findViewById<TextView>(R.id.go_premium_title).setText(R.string.welcome_back_vip_privilege_title)
            dialog.setOnDismissListener {
                completeLogin(info)
            }
            dialog.show()
            // Rating leaves the dialog open; completeLogin waits until it is dismissed.
            dialog.findViewById<View>(R.id.btn_rate_us).setOnClickListener {
                Analytics.track(this, "go_review", "click")
                rateApp()
            }
            Analytics.trackEvent(this, "VIP_Redeemed")
        } else {
            val dialog = Dialog(this, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_welcome_back)
            dialog.setOnDismissListener {
                completeLogin(info)
            }
            dialog.show()
            dialog.findViewById<View>(R.id.btn_dismiss).setOnClickListener { dialog.dismiss() }
        }
    }

    /**
     * The provider gets the result so it can finish its sign-in and call the listener set up in
     * onCreate.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginProvider.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sets up the provider listener before any dialog can start a login, then picks the first
     * screen from the flag and any stored user.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        loginFlag = intent?.getIntExtra("flag", 0) ?: 0
        fromSource = intent?.getIntExtra("from", 0) ?: 0
        userManager = UserManager(this)
        loginProvider.init(this, object : AbsLogin.OnLoginResultListener {
            override fun onFailed(code: Int) {
                report("error-" + code)
                Toast.makeText(this@LoginActivity, "Google login failed($code)", Toast.LENGTH_LONG).show()
            }

            override fun onSucceed(providerName: String?, info: UserInfo?, extra: String?) {
                log("login succeed from 3rd platform")
                if (info != null) {
                    signInWithCloud(providerName, info)
                }
            }
        })

        // With flag 3, a stored user skips the login dialog and goes straight to the profile
        // dialog.
        if (3 == loginFlag) {
            val info = UserManager(this).user
            if (info != null) {
                showPendingDialog(info)
            } else {
                showLoginDialog()
            }
        } else {
            // A stored user with an id has their premium state checked while the login dialog is
            // also shown.
            val info = userManager.user
            if (info != null) {
                val id = info.id
                if (id != null && id.isNotEmpty()) {
                    checkPremium(id)
                }
            }
            showLoginDialog()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loginProvider.destroy()
    }

    /**
     * Always sends a "from" of 0; the flag defaults to 0, which gives the default dialog texts.
     */
    companion object starter {
        fun start(context: Context, flag: Int = 0) {
            val intent = Intent(context, LoginActivity::class.java)
                    .putExtra("flag", flag)
                    .putExtra("from", 0)
            context.startActivity(intent)
        }
    }
}
