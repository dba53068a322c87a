/*
 * Checks that the Robolectric application is BerrisApplication, that AppConfig is already
 * initialized at startup, and that CommonApplication reports ready once the main looper has run
 * its queued work.
 */
package com.ss.berris

import android.os.Looper
import com.ss.berris.impl.AppConfig
import com.ss.common.CommonApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BerrisApplicationTest {

    @Test
    fun theApplicationStartsItsHelpersAndTheAdSdk() {
        assertTrue(RuntimeEnvironment.getApplication() is BerrisApplication)
        assertTrue(AppConfig.initialized)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(CommonApplication.getInstance().isReady())
    }
}
