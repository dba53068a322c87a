/*
 * Declares overlay title bar, button, dismiss-with-callback and resize calls, and IDisplayable,
 * which exposes a view.
 */
package com.ss.aris.open.console.impl

import android.view.View

interface Overlay {

    fun addTitleBar(icon: Int, title: String)
    fun addButton(icon: Int, onClick: () -> Unit)
    fun dismiss(onDismiss: () -> Unit)
    fun resize()

    interface IDisplayable {
        val view: View
    }
}
