/*
 * Tests the redeem-code dialog against the cloud store. A user row is saved and signed in, and a
 * code is redeemed once before and once after a matching Premium row exists. Afterward the Premium
 * row is checked for the user's objectId. The saved helper idles the main looper after each save
 * so the save's callback has run before the object is used.
 */
package com.ss.berris.accounts

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.ss.a2is.hud.R
import com.ss.berris.impl.AppPrefs
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RedeemCodeDialogTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Saves the object and returns that same object, ignoring both success and failure.
     */
    private fun saved(obj: ISObject): ISObject = obj.also {
        it.save(object : ISucceedCallback {
            override fun onSucceed(msg: String?) = Unit
            override fun onFail(msg: String?) = Unit
        })
        idle()
    }

    @Test
    fun onlyACodeTheCloudKeepsMakesTheSignedInUserPremium() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        activity.setTheme(R.style.Theme_AppCompat)
        val row = saved(SaasFactory.getObject(activity, "Users").apply { put("name", "ann") })
        // The signed-in user's id is the saved row's objectId, which is the value the code is
        // later bound to.
        UserManager(activity).login(UserInfo(row.objectId, "ann@example.org", "ann", ""), 0)
        val redeem = { code: String ->
            RedeemCodeDialog(activity).showRedeemDialog {}
            ShadowDialog.getLatestDialog().run {
                findViewById<EditText>(R.id.redeem_code_input).setText(code)
                findViewById<View>(R.id.btn_go_redeem).performClick()
            }
            idle()
        }

        redeem("ARIS-7731")
        // With no Premium row holding the code, redeeming leaves premium off.
        assertFalse(AppPrefs(activity).isPremiumVip)

        saved(SaasFactory.getObject(activity, "Premium").apply { put("code", "ARIS-7731") })
        redeem("ARIS-7731")
        assertTrue(AppPrefs(activity).isPremiumVip)

        // the code is bound to the user, and their cloud row says VIP
        var rows: List<ISObject> = emptyList()
        // Looks up the Premium row by its code; rows stays empty if found is never called, and the
        // !! throws if found is called with null.
        SaasFactory.getQuery(activity, "Premium").equalTo("code", "ARIS-7731").find(object : IFoundCallback {
            override fun found(list: MutableList<ISObject>?) { rows = list!! }
            override fun onFailed(msg: String?) = Unit
        })
        idle()
        // single fails unless exactly one row carries the code, and that row's userId must equal
        // the signed-in user's objectId.
        assertEquals(row.objectId, rows.single().getString("userId"))
    }
}
