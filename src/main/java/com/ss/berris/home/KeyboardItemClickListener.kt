/*
 * Handles a tap on a keyboard style in the picker dialog by taking one of three unlock paths.
 * Premium users get the style at once. When AppConfig reports ad-free, the user goes through a
 * purchase. Everyone else must watch an ad.
 */
package com.ss.berris.home

import android.app.Dialog
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.shinado.piping.keyboard.KeyboardStyle
import com.ss.berris.impl.AppConfig

class KeyboardItemClickListener(
	private val keyboardAdapter: KeyboardStyleAdapter,
	private val home: Home,
	private val dialog: Dialog
) : OnItemClickListener() {
    override fun onSimpleItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // !! throws if the adapter has no item at this position.
        val keyboard: KeyboardStyle = keyboardAdapter.getItem(position)!!
        if (home.isPremium()) {
            home.setKeyboardStyle(keyboard)
            dialog.dismiss()
        } else if (AppConfig.isAdFree()) {
            // PurchaseResultCallback applies the style and closes the dialog only after a VIP or
            // single purchase.
            home.showPurchaseDialog(
                false,
                "keyboard",
                PurchaseResultCallback(home, keyboard, dialog)
            )
        } else {
            home.watchAdToUnlock(
                "keyboard",
                "drawable://${keyboard.previewResource}",
                false,
                AdResultApplyCallback(home, keyboard, dialog)
            )
        }
    }
}
