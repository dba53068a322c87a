/*
 * Checks that each link in the splash screen's policy dialog opens PolicyActivity with the right
 * title and web page. For each link a new splash is built and the link view in its dialog is
 * clicked. The intent the splash started is then used to build a PolicyActivity. The WebView's
 * Robolectric shadow reports the last URL it loaded.
 */
package com.ss.berris.policy

import android.view.View
import android.webkit.WebView
import com.ss.a2is.hud.R
import com.ss.berris.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PolicyActivityTest {

    /** taps a link of the splash screen's policy dialog and opens the page it starts */
    private fun open(link: Int): PolicyActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(link).performClick()
        // PolicyActivity is built only from the intent the splash recorded, so the extras the link
        // put on that intent decide the title and URL checked below.
        return Robolectric.buildActivity(PolicyActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
    }

    /**
     * Reads the URL from the WebView's shadow, not from the view itself.
     */
    private fun page(activity: PolicyActivity) = shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun theAgreementAndThePrivacyLinksOpenTheirPages() {
        val agreement = open(R.id.btn_agreement)
        assertEquals(agreement.getString(R.string.user_agreement_content), agreement.title)
        assertEquals("https://policy-pages.example/YSZC/yhxy.html", page(agreement))

        // open builds a new splash, so the privacy link is tapped on the dialog of that latest
        // splash.
        val privacy = open(R.id.btn_policy)
        assertEquals(privacy.getString(R.string.privacy_policy_content), privacy.title)
        assertEquals("https://policy-pages.example/YSZC/yinsizhengce.html", page(privacy))
    }
}
