/*
 * Dialog that sets a profile picture and nickname, then saves them locally and, for a new user, to
 * a remote Users record. The constructor picks one of two layouts by layoutMode, and show() wires
 * that layout's buttons. Both flows go through pickImage, which stores the chosen path in
 * profilePicUrl. saveProfile then merges these values with any existing userInfo.
 */
package com.ss.berris.profile

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.kbeanie.multipicker.api.entity.ChosenImage
import com.ss.a2is.hud.R
import com.ss.berris.saas.LeanCloudObject
import com.ss.common.WrapImageLoader
import com.ss.common.terminal.BaseActivity
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager

class ProfileDialog(private val activity: BaseActivity, private val userInfo: UserInfo?, private val mode: Int, private val layoutMode: Int) : Dialog(activity, R.style.MGDialog) {

    private var profilePicUrl: String? = null
    private var nickName: String? = null
    /**
     * Set only after a successful pick in the name-card layout; it turns btn_go from picking into
     * dismissing and makes dismissal save.
     */
    private var profileSaved: Boolean = false

    private val isWithNameCard: Boolean
        get() = layoutMode == 1

    private val userManager: UserManager

    override fun show() {
        super.show()

        userInfo?.let {
            profilePicUrl = userInfo.profilePic
            nickName = userInfo.nickName
        }

        // Regular layout: the user types a name and taps the picture to choose an image, and
        // btn_go saves only when both are non-empty.
        if (!isWithNameCard) {

            // mode 3: sharing
            findViewById<TextView>(R.id.set_profile_message).setText(if (mode == 3 && userInfo != null) R.string.set_profile_message_share else R.string.set_profile_message_regular)
            val image = findViewById<ImageView>(R.id.user_profile)
            val et = findViewById<TextView>(R.id.user_name_input)
            userInfo?.let {
                WrapImageLoader.getInstance().displayImage(userInfo.profilePic, image)
                et.setText(userInfo.nickName)
            }
            image.setOnClickListener { v ->
                pickImage(image)
            }

            findViewById<View>(R.id.btn_go).setOnClickListener { v ->
                nickName = findViewById<TextView>(R.id.user_name_input).getText().toString()
                if (profilePicUrl.isNullOrEmpty() || nickName.isNullOrEmpty()) {
                    Toast.makeText(context, R.string.profile_not_set, 1).show()
                } else {
                    saveProfile()
                    dismiss()
                }
            }
        } else {

            // Name-card layout: the first tap picks an image. Once the pick succeeds, the button
            // becomes a share button whose next tap dismisses.
            findViewById<View>(R.id.btn_go).setOnClickListener { v ->

                if (profileSaved) {
                    dismiss()
                } else {
                    pickImage(findViewById(R.id.profile)) {
                        profileSaved = true
                        findViewById<TextView>(R.id.btn_go).setText(R.string.share)
                        findViewById<View>(R.id.btn_reselect).setVisibility(View.VISIBLE)
                    }
                }
            }

            findViewById<View>(R.id.btn_reselect).setOnClickListener { pickImage(findViewById(R.id.profile)) }

            // Saving happens on any dismissal after a successful pick, so closing through
            // btn_cancel also saves.
            setOnDismissListener { if (profileSaved) saveProfile() }
        }

        findViewById<View>(R.id.btn_cancel).setOnClickListener { v -> dismiss() }
    }

    private fun saveProfile() {
        // Keeps the existing id, email, invitation code and premium flags; a new user gets
        // DEFAULT_PLATFORM_ID, an empty email, a fresh hex code and no premium.
        val user = UserInfo(userInfo?.id ?: UserInfo.DEFAULT_PLATFORM_ID, userInfo?.email
                ?: "", nickName, profilePicUrl).apply {
            invitationCode = userInfo?.invitationCode ?: HexIds.generateId()
            isPremium = userInfo?.isPremium ?: false
            isVIPPremium = userInfo?.isVIPPremium ?: false
        }
        // A new user is logged in locally and also gets a remote record; an existing user goes
        // through updateProfile instead.
        if (userInfo == null) {
            user.invitationCode = HexIds.generateId()
            userManager.login(user, 3)
            createRemoteUser(user)
        } else {
            userManager.updateProfile(user)
        }
    }

    private fun createRemoteUser(info: UserInfo) {
        val user = LeanCloudObject()
        user.setName("Users")
        user.put("platformId", info.platformId)
        user.put("platform", "Google")
        user.put("name", info.nickName)
        user.put("email", info.email)
        user.put("invitationCode", info.invitationCode)
        user.put("profile", info.profilePic)
        // The callback ignores the outcome, so a failed remote save still leaves the local login
        // in place.
        user.save(ProfileSaveCallback())
    }

    /**
     * then runs only after a non-empty pick; a denied permission, a cancelled or failed pick, or
     * an empty list leaves profilePicUrl, the image and profileSaved unchanged.
     */
    private fun pickImage(img: ImageView, then: () -> Unit = NoOpAction) {
        activity.requestPermission(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)) { granted: Boolean, granted2: Boolean ->
            if (granted) {
                val imagePicker = g.e.a.a.a(activity)
                imagePicker.q(object : g.e.a.a.b.b {
                    override fun a(list: List<ChosenImage>?) {
                        if (list != null && !list.isEmpty()) {
                            val path = list[0].i()
                            // apply into image view
                            setProfilePicUrl(path)
                            WrapImageLoader.getInstance().displayImage(path, img)
                            then.invoke()
                        }
                    }

                    override fun onError(s: String) {}
                })
                imagePicker.r(false)
                imagePicker.s(false)

                // The picker result is forwarded only for RESULT_OK with data; any other result
                // ends the flow silently.
                activity.requestResult(imagePicker.j()) { i: Int, intent: Intent? ->
                    if (i == Activity.RESULT_OK && intent != null)
                        imagePicker.t(intent)
                }
            }
        }
    }

    fun setProfilePicUrl(url: String?) {
        profilePicUrl = url
    }

    init {
        // The layout is set before show(), so every findViewById there resolves against it.
        if (isWithNameCard) {
            setContentView(R.layout.dialog_set_profile_with_name_card)
        } else {
            setContentView(R.layout.dialog_set_profile)
        }
        this.userManager = UserManager(activity)
    }
}
