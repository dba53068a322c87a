/*
 * Runs the sign-in-to-share flow from start to end. LoginActivity is started with flag 3 for a
 * logged-in user, and it shows a profile dialog asking for a name and a picture. The test fills in
 * the name, answers the image chooser with a cached file and waits for the picture to come back.
 * It then confirms and reads the stored user back through a new UserManager. The steps share state
 * only through UserManager's storage and the activity's started-for-result intent, so they must
 * run in this order.
 */
package com.ss.berris.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.ss.a2is.hud.R
import com.ss.berris.accounts.LoginActivity
import indi.shinado.piping.account.UserInfo
import indi.shinado.piping.account.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileDialogTest {

    @Test
    fun signingInToShareAsksForNameAndPictureAndKeepsThem() {
        val app = RuntimeEnvironment.getApplication()
        // Logs in the user with id u1; the final check expects that same id, so the profile is
        // updated in place and not replaced.
        UserManager(app).login(UserInfo("u1", "ann@example.org", "ann", ""), 0)
        // Granted in advance so picking the picture does not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Any bytes will do: the test only checks that this file's path becomes the profile
        // picture.
        val picture = File(app.cacheDir, "me.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        // LoginActivity.start(ctx, 3): a signed-in user with no picture is asked for one before sharing
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            Intent(app, LoginActivity::class.java).putExtra("flag", 3)).setup().get()
        val profile = ShadowDialog.getLatestDialog()
        profile.findViewById<EditText>(R.id.user_name_input).setText("Ann B")
        profile.findViewById<View>(R.id.user_profile).performClick()
        val chooser = shadowOf(login).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.action)
        // Hands the chooser a file URI directly, as if the user had picked this file.
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // the picker copies the picture on its own thread, then hands it back on the main thread
        repeat(25) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }

        profile.findViewById<View>(R.id.btn_go).performClick()
        // Runs whatever the confirm click posted to the main thread before the stored user is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val user = UserManager(app).user!!
        // Id, new name and picture path are compared as one list, so a failure shows all three.
        assertEquals(listOf("u1", "Ann B", picture.absolutePath), listOf(user.id, user.nickName, user.profilePic))
        assertTrue(login.isFinishing)
    }
}
