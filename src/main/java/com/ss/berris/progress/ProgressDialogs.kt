/*
 * Builds and shows a progress dialog in the MGDialog style, fills its title and content text
 * views, and returns it so the caller can dismiss it.
 */
package com.ss.berris.progress

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.ss.a2is.hud.R

class ProgressDialogs {

    companion object ProgressDialogFactory {
        fun show(context: Context, title: String, content: String): Dialog {
            val dialog = Dialog(context, R.style.MGDialog)
            dialog.setContentView(R.layout.dialog_progress)
            // The text views are filled after show(); they exist once setContentView has inflated
            // the layout.
            dialog.show()
            dialog.findViewById<TextView>(R.id.progress_title)
                .text = title
            dialog.findViewById<TextView>(R.id.progress_content)
                .text = content
            return dialog
        }
    }
}
