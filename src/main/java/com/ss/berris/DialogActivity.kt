package com.ss.berris

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

/** The host activity that shows dialogs for the launchers, pipes and plug-ins. */
interface DialogActivity {
    fun createDialog(): Dialog
    fun showContentDialog(view: View?): DialogInterface
    fun showButtonDialog(view: View?, positiveButtonLabel: String, listener: DialogInterface.OnClickListener): DialogInterface
    fun showAlertDialog(title: Int, message: Int, positive: Int, listener1: DialogInterface.OnClickListener,
                        negative: Int, listener2: DialogInterface.OnClickListener): DialogInterface
}
