/*
 * Checks that the in-app and subscription purchase flows report the plugin as locked until the
 * premium SKU is marked purchased through BillingManager's static test hook. Each call to buy or
 * subscribe builds a new billing object and appends its listener's result to one shared list. The
 * hook is reset after every test so a purchase does not carry into the next test.
 */
package com.ss.arison.plugins

import android.app.Activity
import billing.BillingManager
import billing.BillingSkus
import billing.InAppBilling
import billing.SubscriptionBilling
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PluginPurchaseTest {

    @After
    fun noPurchase() {
        // The hook is static, so clearing it keeps one test's purchase out of later tests that run
        // in the same process.
        BillingManager.purchasedForTest = null
    }

    @Test
    fun premiumPluginStaysLockedUntilBought() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val unlocked = ArrayList<Boolean>()
        // BaseHome.requestPurchase runs PluginBase's PurchaseStateListener through the purchase flow
        val buy = { InAppBilling(activity, BillingManager(activity), "plugin").setListener(PurchaseStateListener { unlocked.add(it) }).start() }
        val subscribe = { SubscriptionBilling(activity, BillingManager(activity), "plugin").setListener(PurchaseStateListener { unlocked.add(it) }).start() }

        buy()
        subscribe()
        // With nothing purchased, each of the two flows reports false, one entry per flow.
        assertEquals(listOf(false, false), unlocked)

        // Only the in-app flow runs again after the SKU is set, so exactly one true is appended.
        BillingManager.purchasedForTest = BillingSkus.getPremiumSku()
        buy()
        assertEquals(listOf(false, false, true), unlocked)
    }
}
