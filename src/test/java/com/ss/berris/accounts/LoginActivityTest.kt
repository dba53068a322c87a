/*
 * Covers the sign-in activity and its dialog. The first sign-in button fails and shows error 12501
 * in a toast. The password path then signs the user in and finishes the activity, and a second
 * launch with the kept user finishes at once with the same user id. A second test posts
 * LoginRequestEvent on the EventBus after the home screen starts and checks that the started
 * intent targets LoginActivity and carries the event's value as the "flag" extra.
 */
package com.ss.berris.accounts

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.ss.a2is.hud.R
import com.ss.berris.home.HomeScreen
import indi.shinado.piping.account.LoginRequestEvent
import indi.shinado.piping.account.UserManager
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Test
    fun googleSignInFailsAndTheAccountSignInKeepsTheUser() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val loginDialog = ShadowDialog.getLatestDialog()
        // The checkbox is ticked before either sign-in button is pressed; the password dialog
        // ticks its own checkbox as well.
        loginDialog.findViewById<CheckBox>(R.id.checkbox).isChecked = true

        // Google sign-in cannot be had: it fails and nobody is signed in
        loginDialog.findViewById<View>(R.id.btn_login).performClick()
        assertEquals("Google login failed(12501)", ShadowToast.getTextOfLatestToast())
        assertNull(UserManager(activity).user)

        // the account and password path signs up the user in the cloud and keeps them signed in
        signInWithPassword(loginDialog)
        val user = UserManager(activity).user!!
        // The asserts expect this platform id and nickname to be stored for the "test" account.
        assertEquals(listOf("efgh5678", "test user"), listOf(user.platformId, user.nickName))
        assertTrue(activity.isFinishing)

        // opening the sign-in again checks the kept user against their cloud row (found by objectId) and closes
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The user kept from the first activity makes this launch finish during setup, and the
        // stored id stays the same.
        assertTrue(again.isFinishing)
        assertEquals(user.id, UserManager(again).user!!.id)
    }

    @Test
    fun aPluginsLoginRequestOpensTheSignInFromHome() {
        val screen = HomeScreen.start()
        EventBus.getDefault().post(LoginRequestEvent(4))
        val login = screen.nextStarted()!!
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The event's value 4 arrives as the int extra "flag"; a result of 0 would mean the extra
        // is absent.
        assertEquals(4, login.getIntExtra("flag", 0))
    }

    /**
     * Opens the account and password dialog from the login dialog, fills it in and submits it,
     * then idles the main looper so the cloud callbacks have run.
     */
    private fun signInWithPassword(loginDialog: Dialog) {
        loginDialog.findViewById<View>(R.id.btn_login_with_pwd).performClick()
        ShadowDialog.getLatestDialog().run {
            findViewById<EditText>(R.id.account_input).setText("test")
            findViewById<EditText>(R.id.account_pwd).setText("testpwd")
            findViewById<CheckBox>(R.id.checkbox).isChecked = true
            findViewById<View>(R.id.btn_login).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
