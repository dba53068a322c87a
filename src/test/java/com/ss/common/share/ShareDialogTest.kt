/*
 * Checks ShareDialog's menu: it shows the text to share and one view per target, each found by its
 * tag. Tapping a target whose package is missing shows a toast and keeps the menu open. Once that
 * package is installed in the shadow package manager, the same tap starts an ACTION_SEND intent
 * for it and closes the menu. The shared text carries the target as its source.
 */
package com.ss.common.share

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.ViewGroup
import android.widget.TextView
import com.ss.a2is.hud.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {

    @Test
    fun aTargetThatIsInstalledGetsTheTextWithItsSource() {
        // Only created, not resumed; this is enough for the dialog to attach.
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        ShareDialog(activity, "https://example.org/page").share2()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("https://example.org/page", dialog.findViewById<TextView>(R.id.share_text).text.toString())
        val targets = dialog.findViewById<ViewGroup>(R.id.share_group)
        // Targets are matched by tag, so the order of views in share_group does not matter.
        val whatsapp = (0 until targets.childCount).map { targets.getChildAt(it) }.first { it.tag == "whatsapp" }

        // not installed: the menu stays and says so
        whatsapp.performClick()
        assertEquals(activity.getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        // Registering just the package name is enough for the dialog to treat the app as
        // installed.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        whatsapp.performClick()
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("com.whatsapp", sent.component!!.packageName)
        // The target's name is appended to the shared URL as a source query parameter.
        assertEquals("https://example.org/page?source=whatsapp", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertFalse(dialog.isShowing)
    }
}
