/*
 * Checks that RemoteConfigManager, with nothing fetched, answers each key with its shipped
 * default, and that the by-country lookups fall back to the plain key's value and then to the
 * caller's default.
 */
package app.analytics

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RemoteConfigManagerTest {

    @Test
    fun answersWithTheShippedDefaults() {
        val context = RuntimeEnvironment.getApplication()
        // The defaults are set up through one instance and read back through another.
        RemoteConfigManager().initRemoteConfig()
        val config = RemoteConfigManager()

        assertEquals(1, config.getInt(RemoteConfigManager.goPremiumVersion))
        assertEquals(5000, config.getInt(RemoteConfigManager.getItTimeoutMS()))
        assertTrue(config.getBoolean(RemoteConfigManager.getUpdateUrlCancellable()))
        assertFalse(config.getBoolean(RemoteConfigManager.rewardedNotEnabled))
        assertEquals("", config.getString(RemoteConfigManager.getUpdateUrlPkg()))

        // by country: no "<key>_<country>" entry, so the plain key's value wins over the caller's default
        assertTrue(config.getBooleanByCountry(context, RemoteConfigManager.getUpdateEnabled(), false))
        assertEquals(24, config.getIntByCountry(context, RemoteConfigManager.removeAdPeriodHour, 0))
        // A key with neither a country entry nor a plain value gives back the caller's default, 7.
        assertEquals(7, config.getIntByCountry(context, "not_a_key", 7))
    }
}
