/*
 * Opens the points ladder when no rewarded ad is available and checks that tapping earn-points
 * changes nothing. The shown points stay 0, and AppPrefs records no watched ad and no premium VIP.
 */
package com.ss.berris.store

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ss.a2is.hud.R
import com.ss.berris.impl.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoPremiumFreeActivityTest {

    @Test
    fun withNoRewardedAdToShowThePointsLadderGivesNothing() {
        val ladder = Robolectric.buildActivity(GoPremiumFreeActivity::class.java,
            Intent().putExtra("from", "config")).setup().get()
        val points = ladder.findViewById<TextView>(R.id.current_points_tv)
        assertEquals("0", points.text.toString())

        ladder.findViewById<View>(R.id.btn_earn_points).performClick()
        // Lets any callback the tap posted to the main thread run before the counts are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0", points.text.toString())
        assertEquals(0, AppPrefs(ladder).getWatchedAdCount())
        assertFalse(AppPrefs(ladder).isPremiumVip)
    }
}
