/*
 * Checks how BaseTerminalActivity.requestPermission reports its result through a callback that
 * receives a pair: whether the permission was granted and whether it can be asked for again. Each
 * call to ask builds a new activity, sets whether a rationale should show and answers the last
 * request by hand. This lets each combination be checked on its own.
 */
package com.ss.common.terminal

import android.Manifest
import android.content.pm.PackageManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RequestPermissionTest {

    private val storage = Manifest.permission.READ_EXTERNAL_STORAGE

    /** asks for the storage permission on a settings page; the user answers [result] (null: no dialog expected) */
    private fun ask(result: Int?, rationale: Boolean = true): Pair<Boolean, Boolean>? {
        val activity = Robolectric.buildActivity(BaseTerminalActivity::class.java).setup().get()
        // With rationale set to false, a denial reads as never ask again, so canAskAgain comes
        // back false.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(storage, rationale)
        var answer: Pair<Boolean, Boolean>? = null
        activity.requestPermission(arrayOf(storage)) { granted, canAskAgain -> answer = granted to canAskAgain }
        // Null skips the answer, so answer keeps whatever the callback set at once, or stays null
        // if the callback never ran.
        if (result != null) {
            val request = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        }
        return answer
    }

    @Test
    fun callbackTellsGrantedDeniedAndNeverAskAgain() {
        assertEquals(false to true, ask(PackageManager.PERMISSION_DENIED))
        assertEquals(false to false, ask(PackageManager.PERMISSION_DENIED, rationale = false))
        assertEquals(true to true, ask(PackageManager.PERMISSION_GRANTED))

        // already granted: answered at once, without a dialog
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(storage)
        assertEquals(true to true, ask(null))
    }
}
