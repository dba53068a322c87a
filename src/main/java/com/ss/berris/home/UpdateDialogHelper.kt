/*
 * Resolves an update URL from remote config and shows a dialog whose update button logs a click,
 * opens that URL through DeepLinkRouter and closes.
 */
package com.ss.berris.home

import android.app.Dialog
import android.content.Context
import android.view.View
import com.ss.a2is.hud.R
import com.ss.berris.home2.DeepLinkRouter
import com.ss.berris.analytics.Analytics
import com.ss.common.Logger
import com.ss.common.util.RandomUtils
import app.analytics.RemoteConfigManager

/**
 * Shows the update dialog and resolves the update URL.
 */
class UpdateDialogHelper(private val context: Context) {

    private fun onUpdateClicked(from: String, url: String, dialog: Dialog, it: View) {
        Analytics.log(context, from, "click")
        DeepLinkRouter.open(context, url)
        dialog.dismiss()
    }

    /**
     * Returns the update URL from remote config; if it is semicolon-delimited,
     * selects a random entry among them.
     */
    fun getUpdateUrl(): String {

        val remoteConfigManager = RemoteConfigManager()
        val url = remoteConfigManager.getString(RemoteConfigManager.updateUrlKey())

        var randomUrl = url
        // A value with semicolons is split and one entry is picked by RandomUtils.randomInt, e.g.
        // "a;b" gives two candidates; a value without semicolons is returned whole.
        if (url.contains(";")) {
            val split = url.split(";")
            val index = RandomUtils.randomInt(split.size, 0)

            randomUrl = split[index]

            Logger.d("UpdateHelper", "$url\n, $index, $randomUrl")

        } else {
            Logger.d("UpdateHelper", url)
        }
        return randomUrl
    }

    fun showUpdateDialog(from: String) {
        // The URL is resolved once before showing, so the button opens the same entry that was
        // picked here.
        val url = getUpdateUrl()

        Analytics.log(context, from, "show")

        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_free_unlock_fail_n_update)
        // Any exception from showing the dialog or wiring the button is swallowed, after the show
        // event has already been logged.
        try {
            dialog.show()
            dialog.findViewById<View>(R.id.btn_update).setOnClickListener { v ->
                onUpdateClicked(from, url, dialog, v)
            }
        } catch (ignored: Exception) {
        }
    }
}
