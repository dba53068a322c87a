/*
 * Robolectric tests, with native graphics, for the theme store that TerminalActivity shows after
 * "Themes" is clicked in the console's folder. Each test starts with an empty cloud and ends with
 * the purchase override reset. Themes get into the cloud through ThemeUploader or through the two
 * upload screens, which are driven through permission, image chooser, compress and upload. The
 * store's list is measured and laid out by hand, and its first row is tapped with a synthetic down
 * and up. Assertions cover the empty hint, the earn-points dialog when unpaid, the config applied
 * when bought, the update dialog for a too-new theme, and the values the upload screens store.
 */
package com.ss.berris.themes

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import billing.BillingManager
import billing.BillingSkus
import com.ss.berris.configs.ThemeUploader
import com.ss.berris.home.HomeScreen
import com.ss.berris.market.CloudRows
import com.ss.berris.market.ScreenTexts
import com.ss.berris.store.EarnPointDialog
import com.ss.berris.terminal.TerminalActivity
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.ss.a2is.hud.R
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ThemeStoreTest {

    /**
     * Each test starts with no themes, so counts like 0 and 1 hold.
     */
    @Before
    fun emptyCloud() = CloudRows.clear()

    /**
     * Resets the purchase override, so a purchase made in one test does not carry into the next.
     */
    @After
    fun noPurchase() {
        // bought (the test's own purchase): the tap applies the theme's JSON and the store closes
        BillingManager.purchasedForTest = null
    }

    /** taps "Themes" in the console's folder and starts the store page it asks for */
    private fun openStore(screen: HomeScreen): TerminalActivity {
        screen.click("Themes")
        // Builds the store from the intent the click started. A second openStore gives a fresh
        // activity that reads the cloud again.
        val store = Robolectric.buildActivity(TerminalActivity::class.java, screen.nextStarted()).setup().get()
        HomeScreen.idle()
        return store
    }

    /**
     * Measured and laid out by hand, so the RecyclerView creates its rows. Without this,
     * getChildAt(0) would be null.
     */
    private fun themes(store: TerminalActivity) = store.findViewById<RecyclerView>(ViewIds.app_theme_rv).apply {
        measure(1080, 1920)
        layout(0, 0, 1080, 1920)
    }

    private fun tapFirst(list: RecyclerView) {
        // Needs at least one laid-out row; on an empty list item is null.
        val item = list.getChildAt(0)
        val x = item.left + item.width / 2f
        val y = item.top + item.height / 2f
        val t = SystemClock.uptimeMillis()
        // A down and an up at the row's centre, 50 ms apart at the same point, make one tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        HomeScreen.idle(1)
    }

    @Test
    fun anEmptyStoreSaysSoAnUploadedThemeAppearsAndAppliesOnlyOncePaid() {
        val screen = HomeScreen.start()
        val empty = openStore(screen)
        assertEquals(0, themes(empty).adapter!!.itemCount)
        empty.findViewById<TextView>(ViewIds.collection_empty_hint).run {
            assertEquals(View.VISIBLE, visibility)
            assertEquals("No themes here yet", text.toString())
        }

        // the app uploads its look (text size 21) as a theme, then the user changes the text size
        InternalConfigs(screen.home).setTextSize(21)
        // Snapshots the config while the text size is 21. The third argument is the one the next
        // test raises to 99999 to get the "newer version" dialog.
        ThemeUploader(empty, false, 1).run { uploadTheme(screen.home.packageName, buildConfigJson(null), "file:///ss.png", "file:///o.png") }
        HomeScreen.idle()
        // Changed after the upload, so applying the theme shows as 12 turning into 21.
        InternalConfigs(screen.home).setTextSize(12)

        val store = openStore(screen)
        val list = themes(store)
        assertEquals(1, list.adapter!!.itemCount)

        // unpaid: the purchase ends cancelled, the earn-points dialog is offered and the theme is not applied
        tapFirst(list)
        // Unpaid, the tap is expected to end in the earn-points dialog, still showing.
        assertTrue(ShadowDialog.getLatestDialog() is EarnPointDialog && ShadowDialog.getLatestDialog().isShowing)
        assertTrue(screen.texts().contains("Watch ad to apply"))
        assertEquals(12, InternalConfigs(screen.home).getTextSize(0))
        assertFalse(store.isFinishing)

        // bought (the test's own purchase): the tap applies the theme's JSON and the store closes
        BillingManager.purchasedForTest = BillingSkus.getPremiumSku()
        // Laid out again, since the store's list may have changed since the last tap.
        tapFirst(themes(store))
        assertEquals(21, InternalConfigs(screen.home).getTextSize(0))
        // A paid tap applies the theme and finishes the store.
        assertTrue(store.isFinishing)
    }

    @Test
    fun aThemeNeedingANewerAppAsksForTheUpdateInstead() {
        val screen = HomeScreen.start()
        ThemeUploader(screen.home, false, 99999).run { uploadTheme(screen.home.packageName, buildConfigJson(null), "file:///ss.png", "file:///o.png") }
        HomeScreen.idle()

        tapFirst(themes(openStore(screen)))
        val dialog = ShadowDialog.getLatestDialog()
        // Not the earn-points dialog: the version check is expected to come before payment.
        assertTrue(dialog !is EarnPointDialog && dialog.isShowing)
        assertTrue(ScreenTexts.of(dialog.window!!.decorView).contains("This theme needs a newer version of the app"))
    }

    @Test
    fun theCurrentLookUploadedThroughTheUploadScreenIsAppliedFromTheStore() {
        val screen = HomeScreen.start()
        // as ConfigFragment's "extract theme / production" item starts it
        val upload = Robolectric.buildActivity(UploadThemeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), UploadThemeActivity::class.java).putExtra("isTestServer", false)).setup().get()
        InternalConfigs(upload).setTextSize(19)
        val button = upload.findViewById<TextView>(ViewIds.btn_start)

        // start: the storage permission, then the image chooser, which hands back a screenshot
        button.performClick()
        shadowOf(upload.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Delivers the permission grant directly, as the system would after its prompt.
        upload.onRequestPermissionsResult(1028, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val chooser = shadowOf(upload).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.action)
        val shot = File(upload.cacheDir, "shot.png")
        // A 554×1124 green PNG stands for the screenshot the chooser returns.
        FileOutputStream(shot).use { Bitmap.createBitmap(554, 1124, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(upload).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(shot)))
        // Loading the image runs off the main thread, so the test polls until the button moves on
        // to compressing and the screenshot area has a size.
        waitFor { button.text == "COMPRESS IMAGE" && upload.findViewById<View>(ViewIds.screenshot_group).height > 0 }

        button.performClick()
        waitFor { button.text == "UPLOAD" && button.isEnabled }
        button.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == upload.getString(R.string.msg_theme_uploaded) }

        val rows = uploadedThemes(upload, false)
        assertEquals(1, rows.size)
        assertEquals(19, JSONObject(rows[0].getString("config")).getInt("textSize"))
        assertTrue(File(rows[0].getString("screenshot").removePrefix("file://")).length() > 0)

        // the version the screen stamped is one this app meets: bought, the theme applies
        InternalConfigs(screen.home).setTextSize(12)
        BillingManager.purchasedForTest = BillingSkus.getPremiumSku()
        tapFirst(themes(openStore(screen)))
        assertEquals(19, InternalConfigs(screen.home).getTextSize(0))
    }

    @Test
    fun theCampaignsUploadScreenStampsTheVersionThatTheConsoleWidgetNeeds() {
        HomeScreen.start()
        val app = RuntimeEnvironment.getApplication()
        // Widget 2 is set before the screen opens, so its stamp depends on it.
        InternalConfigs(app).setConsoleWidgetId(2)
        UserManager(app).login(UserInfo("abcd1234", "", "", "tester", "", 0, 0, "", "", ""), 0)
        // as the campaign "terminal://upload" starts it: a screenshot of the screen's shape picked, then uploaded
        val upload = Robolectric.buildActivity(UploadThemeCampaignActivity::class.java, Intent(app, UploadThemeCampaignActivity::class.java)).setup().get()
        val button = upload.findViewById<TextView>(R.id.button)
        button.performClick()
        upload.onRequestPermissionsResult(1028, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val chooser = shadowOf(upload).nextStartedActivityForResult
        val shot = File(upload.cacheDir, "shot.png")
        val metrics = upload.resources.displayMetrics
        // A bitmap of the display's exact size, matching the screen's shape as the campaign screen
        // expects.
        FileOutputStream(shot).use { Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(upload).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(shot)))
        waitFor { button.text == upload.getString(R.string.upload) && upload.findViewById<View>(R.id.screenshot_group).height > 0 }
        button.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == upload.getString(R.string.msg_theme_uploaded) }
        // The campaign screen writes to the test server's rows; single requires exactly one.
        assertEquals(552, uploadedThemes(upload, true).single().getInt("minVersion"))
    }

    /** the themes the cloud keeps for the test or the production server */
    private fun uploadedThemes(context: Context, testServer: Boolean): List<ISObject> {
        // Stays empty if the callback fails or has not run yet.
        var rows: List<ISObject> = emptyList()
        SaasFactory.getThemes(context, testServer).find(object : IFoundCallback {
            override fun found(list: MutableList<ISObject>?) { rows = list ?: emptyList() }
            override fun onFailed(msg: String?) = Unit
        })
        // Lets the find callback run on the main looper before the rows are returned.
        HomeScreen.idle(1)
        return rows
    }

    /** image loading runs on worker threads: lets them and the main looper run until [done] */
    private fun waitFor(done: () -> Boolean) {
        // Deadline 20 s ahead: 20_000_000_000 ns.
        val until = System.nanoTime() + 20_000_000_000L
        while (!done()) {
            assertTrue("timed out", System.nanoTime() < until)
            // The real sleep gives worker threads time. idleFor then runs 50 ms of main-looper
            // work, so their posted results land.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        }
    }
}
