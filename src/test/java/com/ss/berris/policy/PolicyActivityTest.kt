package com.ss.berris.policy

import android.app.Activity
import android.webkit.WebView
import com.ss.a2is.hud.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PolicyActivityTest {

    private fun open(flag: Int): PolicyActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PolicyActivity.start(host, flag)
        return Robolectric.buildActivity(PolicyActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    private fun page(activity: PolicyActivity) = shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun theAgreementAndThePrivacyLinksOpenTheirPages() {
        val agreement = open(0)
        assertEquals(agreement.getString(R.string.user_agreement_content), agreement.title)
        assertEquals("https://policy-pages.example/YSZC/yhxy.html", page(agreement))

        val privacy = open(1)
        assertEquals(privacy.getString(R.string.privacy_policy_content), privacy.title)
        assertEquals("https://policy-pages.example/YSZC/yinsizhengce.html", page(privacy))
    }
}
