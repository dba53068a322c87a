/*
 * Exercises the cloud object store through SaasFactory. Rows are saved and queries are run through
 * helpers that idle the main looper, so callbacks have run before results are read. The first test
 * checks descending order, limits and date filters on one package's rows. The second checks that
 * an order id redeems premium only once a matching Purchases row exists.
 */
package com.ss.berris.accounts

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.ss.a2is.hud.R
import com.ss.berris.impl.AppPrefs
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.ISQuery
import indi.shinado.piping.saas.ISucceedCallback
import indi.shinado.piping.saas.SaasFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    /**
     * Builds an object for the table, puts each field pair and saves it, ignoring both success and
     * failure; the idle lets the save's callback run.
     */
    private fun save(table: String, vararg fields: Pair<String, Any?>) {
        SaasFactory.getObject(context, table).apply { fields.forEach { put(it.first, it.second) } }
            .save(object : ISucceedCallback {
                override fun onSucceed(msg: String?) = Unit
                override fun onFail(msg: String?) = Unit
            })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the list passed to found; the !! throws if found was never called or was called with
     * null, for example when the query failed.
     */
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
    fun newestRowsComeFirstAndTheLimitHolds() {
        val since = Date(System.currentTimeMillis() - 1000)
        // nanoTime makes the package name unique for each run, so the packageName filters match
        // only this test's three rows.
        val pkg = "com.example.app${System.nanoTime()}"
        listOf("premium_annual", "premium_monthly", "premium_single").forEach {
            save("Purchases", "sku" to it, "packageName" to pkg, "price" to "1.99")
        }
        // A3isTerminalHome.testPPP's listing
        val latest = find(SaasFactory.getQuery(context, "Purchases").orderByDescending("createdAt").limit(2))
        // The rows are saved as annual, monthly, then single; descending createdAt with a limit of
        // 2 gives the last two saved, newest first.
        assertEquals(listOf("premium_single", "premium_monthly"), latest.map { it.getString("sku") })
        // ThemeStoreFragment's refresh and load-more pages
        assertEquals(3, find(SaasFactory.getQuery(context, "Purchases").equalTo("packageName", pkg)
            .greaterThan("updatedAt", since)
            .orderByDescending("updatedAt").limit(20)).size)
        // since is one second before the saves, so all three rows were updated after it and none
        // before it.
        assertEquals(0, find(SaasFactory.getQuery(context, "Purchases").equalTo("packageName", pkg)
            .lessThan("updatedAt", since).limit(20)).size)
    }

    @Test
    fun orderIdRedeemsPremiumOnlyForAPurchaseTheCloudKeeps() {
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        activity.setTheme(R.style.Theme_AppCompat)
        val redeem = {
            RedeemOrderDialog(activity).showOrderIdDialog {}
            ShadowDialog.getLatestDialog().run {
                // The same order id is entered both times; only the Purchases row saved in between
                // changes the outcome.
                findViewById<EditText>(R.id.order_id_input).setText("GPA.3301-7781")
                findViewById<View>(R.id.btn_go_redeem).performClick()
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        redeem()
        // With no Purchases row for the order id, redeeming leaves premium off.
        assertFalse(AppPrefs(activity).isPremiumVip)

        save("Purchases", "orderId" to "GPA.3301-7781", "sku" to "premium_annual")
        redeem()
        assertTrue(AppPrefs(activity).isPremiumVip)
    }
}
