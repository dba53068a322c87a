/*
 * Checks that AdConfigStore keeps its per-key try counts and its ad-failure count across separate
 * instances, since every call here builds a new store on the same context.
 */
package ads.core

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdConfigStoreTest {

    @Test
    fun tryCountsAndFailuresAreKeptAcrossInstances() {
        val context = RuntimeEnvironment.getApplication()
        // getAndIncrementTryCount returns the count before adding one, so "3d" gives 0 then 1,
        // while "cp" keeps its own count from 0.
        assertEquals(0, AdConfigStore(context).getAndIncrementTryCount("3d"))
        assertEquals(1, AdConfigStore(context).getAndIncrementTryCount("3d"))
        assertEquals(0, AdConfigStore(context).getAndIncrementTryCount("cp"))
        AdConfigStore(context).incrementAdFailedCount()
        assertEquals(1, AdConfigStore(context).getAdFailedCount())
        AdConfigStore(context).resetAdFailedCount()
        assertEquals(0, AdConfigStore(context).getAdFailedCount())
    }
}
