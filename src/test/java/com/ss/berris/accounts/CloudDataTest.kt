package com.ss.berris.accounts

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.ss.a2is.hud.R
import com.ss.berris.impl.AppPrefs
import com.ss.berris.profile.UserMapper
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISQuery
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CloudDataTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun save(table: String, vararg fields: Pair<String, Any?>): String? {
        var id: String? = null
        SaasFactory.getObject(context, table).apply { fields.forEach { put(it.first, it.second) } }
            .save(object : ISucceedCallback {
                override fun onSucceed(msg: String?) { id = msg }
                override fun onFail(msg: String?) = Unit
            })
        shadowOf(Looper.getMainLooper()).idle()
        return id
    }

    private fun find(query: ISQuery): List<ISObject> {
        var rows: List<ISObject>? = null
        query.find(object : IFoundCallback {
            override fun found(list: MutableList<ISObject>?) { rows = list }
            override fun onFailed(msg: String?) = Unit
        })
        shadowOf(Looper.getMainLooper()).idle()
        return rows!!
    }

    @Test
    fun signedUpUserIsFoundAgainAndStaysSignedIn() {
        assertNull(UserManager(context).user)
        // the Users row LoginActivity.signUpNewUser writes, and another user's
        val id = save("Users", "platformId" to "g-42", "name" to "Ann", "email" to "ann@mail.example",
            "points" to "{\"${context.packageName}\":7}", "invitationCode" to "5f3a", "isVIP" to false)
        save("Users", "platformId" to "g-7", "name" to "Bob")

        // LoginActivity.signInWithCloud looks the user up by platform id and maps the row
        val info = UserMapper.toUserInfo(find(SaasFactory.getQuery(context, "Users").equalTo("platformId", "g-42")).single())!!
        assertEquals(listOf(id, "Ann", "ann@mail.example", "5f3a", 7, false),
            listOf(info.id, info.nickName, info.email, info.invitationCode, info.getPoints(context), info.isVIPPremium))

        // completeLogin signs the user in; the next screen's UserManager has them
        UserManager(context).login(info, 0)
        assertEquals(listOf(id, "Ann"), UserManager(context).getUser()!!.run { listOf(this.id, nickName) })
    }

    @Test
    fun newestRowsComeFirstAndTheLimitHolds() {
        val since = Date(System.currentTimeMillis() - 1000)
        listOf("premium_annual", "premium_monthly", "premium_single").forEach {
            save("Purchases", "sku" to it, "packageName" to context.packageName, "price" to "1.99")
        }
        // A3isTerminalHome.testPPP's listing
        val latest = find(SaasFactory.getQuery(context, "Purchases").orderByDescending("createdAt").limit(2))
        assertEquals(listOf("premium_single", "premium_monthly"), latest.map { it.getString("sku") })
        // ThemeStoreFragment's refresh and load-more pages
        assertEquals(3, find(SaasFactory.getQuery(context, "Purchases").equalTo("packageName", context.packageName)
            .greaterThan("updatedAt", since)
            .orderByDescending("updatedAt").limit(20)).size)
        assertEquals(0, find(SaasFactory.getQuery(context, "Purchases").equalTo("packageName", context.packageName)
            .lessThan("updatedAt", since).limit(20)).size)
    }

    @Test
    fun orderIdRedeemsPremiumOnlyForAPurchaseTheCloudKeeps() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        activity.setTheme(R.style.Theme_AppCompat)
        val redeem = {
            RedeemOrderDialog(activity).showOrderIdDialog {}
            ShadowDialog.getLatestDialog().run {
                findViewById<EditText>(R.id.order_id_input).setText("GPA.3301-7781")
                findViewById<View>(R.id.btn_go_redeem).performClick()
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        redeem()
        assertFalse(AppPrefs(activity).isPremiumVip)

        save("Purchases", "orderId" to "GPA.3301-7781", "sku" to "premium_annual")
        redeem()
        assertTrue(AppPrefs(activity).isPremiumVip)
    }
}
