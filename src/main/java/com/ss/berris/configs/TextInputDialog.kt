/*
 * Shows a dialog with a title, one hint line for each string resource in hints, and an edit box
 * prefilled with data. Pressing done passes the edited text to then and closes the dialog. The
 * shorter overload uses multi-line plain-text input.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.a2is.hud.R

class TextInputDialog(private val context: Context) {
    fun show(data: String, title: Int, hints: Array<Int>, then: (String) -> Unit) {
        show(data, title, hints, EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE or EditorInfo.TYPE_CLASS_TEXT, then)
    }

    fun show(data: String, title: Int, hints: Array<Int>, inputType: Int, then: (String) -> Unit) {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_config_text_input)
        // Closing the dialog by touching outside it does not call then.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val hl = dialog.findViewById<LinearLayout>(R.id.config_input_hints_layout)


        dialog.findViewById<TextView>(R.id.config_input_title).setText(title)
        for (h in hints) {
            // Inflated with attachToRoot false so the hint gets layout params from hl, then added
            // explicitly.
            val v = LayoutInflater.from(context).inflate(R.layout.layout_config_hint, hl, false) as TextView
            v.setText(h)
            hl.addView(v)
        }

        val editText = dialog.findViewById<EditText>(R.id.config_input_input)
        editText.inputType = inputType
        editText.setText(data)
        // The text is read only when done is pressed, so then gets the final edit.
        dialog.findViewById<View>(R.id.config_input_btn_done).setOnClickListener {
            then(editText.text.toString())
            dialog.dismiss()
        }
    }
}
