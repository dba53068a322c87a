/*
 * Remote campaigns come from FirebaseRemoteConfig JSON and show in the theme store and as an
 * interstitial when no ad is available. Each campaign's button routes its url by scheme: dialog,
 * terminal, go, https, Play links, apply. Stored cloud rows are cleared before each test and both
 * config keys are reset after, so tests share no campaigns. A followed campaign is remembered by
 * id, so each store tap below uses a new id.
 */
package com.ss.berris.market

import android.content.Intent
import android.view.KeyEvent
import android.widget.TextView
import app.resources.ViewIds
import com.activeandroid.query.Select
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.ss.berris.ads.AdPlacement
import com.ss.berris.configs.ThemeUploader
import com.ss.berris.home.HomeScreen
import com.ss.berris.store.GoPremiumFreeActivity
import com.ss.berris.terminal.TerminalActivity
import com.ss.berris.themes.Theme2
import com.ss.berris.themes.ThemeStoreFragment
import com.ss.berris.themes.UploadThemeCampaignActivity
import indi.shinado.piping.config.InternalConfigs
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CampaignTest {

    @Before
    fun emptyCloud() = CloudRows.clear()

    @After
    fun noCampaigns() {
        // A null value removes the campaign, so no later test sees it.
        FirebaseRemoteConfig.activateForTest(RemoteConfigKeys.STORE, null)
        FirebaseRemoteConfig.activateForTest(CampaignManager.INTERSTITIAL_KEY, null)
    }

    private object RemoteConfigKeys {
        const val STORE = "campaign_store"
    }

    /**
     * Builds a one-campaign JSON array; interval 0 and maxTries 9 leave it eligible on each
     * opening.
     */
    private fun campaign(id: String, url: String, persistent: Boolean = false) =
        """[{"id":"$id","title":"Night looks","content":"Fresh themes","banner":"drawable://theme_placeholder","icon":"",
           "cta":"Take a look","url":"$url","interval":0,"maxTries":9,"persistent":$persistent}]"""

    /** "Themes" in the console's folder, the store page it starts */
    private fun openStore(screen: HomeScreen): TerminalActivity {
        screen.click("Themes")
        // The store activity is built from the intent Home started when "Themes" was clicked.
        val store = Robolectric.buildActivity(TerminalActivity::class.java, screen.nextStarted()).setup().get()
        HomeScreen.idle(1)
        return store
    }

    /** the store's campaign card with this action: taps its button, answers what was started */
    private fun tapStoreCampaign(screen: HomeScreen, id: String, url: String): Intent? {
        // A new id for each call keeps an earlier followed campaign from hiding this one.
        FirebaseRemoteConfig.activateForTest(RemoteConfigKeys.STORE, campaign(id, url))
        openStore(screen).findViewById<TextView>(ViewIds.campaign_cta).performClick()
        HomeScreen.idle(1)
        return screen.nextStarted()
    }

    @Test
    fun theStoreShowsTheRemoteCampaignAndItsButtonRoutesTheAction() {
        val screen = HomeScreen.start()
        FirebaseRemoteConfig.activateForTest(RemoteConfigKeys.STORE, campaign("c1", "dialog://?type=theme_store"))
        val store = openStore(screen)
        assertTrue(ScreenTexts.of(store).containsAll(listOf("Night looks", "Fresh themes", "Take a look")))

        assertEquals(ThemeStoreFragment::class.java.name,
            tapStoreCampaign(screen, "c1", "dialog://?type=theme_store")!!.getStringExtra("fragment"))
        assertEquals(UploadThemeCampaignActivity::class.java.name, tapStoreCampaign(screen, "c2", "terminal://upload")!!.component!!.className)
        assertEquals(GoPremiumFreeActivity::class.java.name, tapStoreCampaign(screen, "c3", "go://premium_free")!!.component!!.className)
        tapStoreCampaign(screen, "c4", "https://example.org/night").let {
            assertEquals(Intent.ACTION_VIEW, it!!.action)
            assertEquals("https://example.org/night", it.dataString)
        }
        assertEquals("market://details?id=com.example.looks",
            tapStoreCampaign(screen, "c5", "https://play.google.com/store/apps/details?id=com.example.looks")!!.dataString)

        // A dialog url with title and content opens a dialog showing the decoded content, "A new
        // look" from "A%20new%20look".
        tapStoreCampaign(screen, "c6", "dialog://?title=Hello&content=A%20new%20look")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ScreenTexts.of(ShadowDialog.getLatestDialog().window!!.decorView).contains("A new look"))

        // apply://<theme id>: a theme the store has kept is applied
        val config = InternalConfigs(screen.home)
        // The theme is uploaded with size 21, then the live size is set to 12, so reading 21
        // afterwards proves the theme was applied.
        config.setTextSize(21)
        ThemeUploader(screen.home, false, 1).run { uploadTheme(screen.home.packageName, buildConfigJson(null), "file:///ss.png", "file:///o.png") }
        config.setTextSize(12)
        openStore(screen)
        val theme = Select().from(Theme2::class.java).executeSingle<Theme2>()
        tapStoreCampaign(screen, "c7", "apply://${theme.getThemeId()}")
        assertEquals(21, InternalConfigs(screen.home).getTextSize(0))
    }

    @Test
    fun aCampaignOnceFollowedIsNotShownAgainUnlessPersistent() {
        val screen = HomeScreen.start()
        tapStoreCampaign(screen, "once", "https://example.org/once")
        // After "once" is followed, a reopened store shows no campaign button.
        assertFalse(ScreenTexts.of(openStore(screen)).contains("Take a look"))

        FirebaseRemoteConfig.activateForTest(RemoteConfigKeys.STORE, campaign("kept", "https://example.org/kept", true))
        // A persistent campaign stays listed even after its button is used.
        openStore(screen).findViewById<TextView>(ViewIds.campaign_cta).performClick()
        assertTrue(ScreenTexts.of(openStore(screen)).contains("Take a look"))
    }

    @Test
    fun withNoAdToShowTheInterstitialCampaignShowsInstead() {
        // Set before start so Home already has the interstitial campaign when the ad call finds no
        // ad.
        FirebaseRemoteConfig.activateForTest(CampaignManager.INTERSTITIAL_KEY, campaign("i1", "https://example.org/night"))
        val screen = HomeScreen.start()
        // Drains anything started earlier, so the next intent is the one displayAd starts.
        screen.nextStarted()
        screen.home.displayAd(AdPlacement.getTypeAdmobWindow())
        val intent = screen.nextStarted()!!
        assertEquals(InterstitialCampaignActivity::class.java.name, intent.component!!.className)

        val campaign = Robolectric.buildActivity(InterstitialCampaignActivity::class.java, intent).setup().get()
        assertTrue(ScreenTexts.of(campaign).containsAll(listOf("Night looks", "Fresh themes", "Take a look")))
        // The close label counts down as one digit in "Close(Ns)".
        assertTrue(ScreenTexts.of(campaign).any { it.matches(Regex("Close\\(\\ds\\)")) })
        // Back is swallowed while the campaign shows, so the activity does not finish.
        campaign.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(campaign.isFinishing)

        // The button opens the campaign url and finishes the activity.
        campaign.findViewById<TextView>(ViewIds.campaign_cta).performClick()
        assertEquals("https://example.org/night", screen.nextStarted()!!.dataString)
        assertTrue(campaign.isFinishing)
    }
}
