/*
 * Checks that the id tables DrawableResources and ViewIds hold the same values as the generated R
 * ids they stand for.
 */
package com.ss.arison

import com.ss.a2is.hud.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcePinsTest {

    @Test
    fun tableIdsResolveToTheResourcesTheyName() {
        assertEquals(DrawableResources.ic_pipe, R.drawable.ic_pipe)
        assertEquals(ViewIds.result_div_tv1, R.id.result_div_tv1)
        val resources = RuntimeEnvironment.getApplication().resources
        // The same id also resolves back to its resource entry name, ic_pipe.
        assertEquals("ic_pipe", resources.getResourceEntryName(DrawableResources.ic_pipe))
    }
}
