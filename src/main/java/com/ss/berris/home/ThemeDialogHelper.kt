/*
 * Shows a themes dialog and posts a default SourceInfo event when it closes by any way other than
 * the theme callback.
 */
package com.ss.berris.home

import android.app.Dialog
import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import com.ss.a2is.hud.R
import com.ss.berris.SourceInfo
import org.greenrobot.eventbus.EventBus

/**
 * Shows the theme selection dialog and posts an event when it is dismissed.
 */
class ThemeDialogHelper(private val home: Home) {

    private fun postDismissEvent(di: DialogInterface) {
        EventBus.getDefault().post(SourceInfo(SourceInfo.defaultSource()))
    }

    fun showThemeDialog() {
        val dialog = Dialog(home, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_select_themes)
        dialog.show()
        val themeRv = dialog.findViewById<RecyclerView>(R.id.themeRv)
        // The callback empties the dismiss listener before closing, so the SourceInfo event is
        // posted only for other dismissals.
        home.displayThemes("themes", themeRv) { applied ->
            dialog.setOnDismissListener { }
            dialog.dismiss()
        }

        dialog.setOnDismissListener { di -> postDismissEvent(di) }
    }
}
