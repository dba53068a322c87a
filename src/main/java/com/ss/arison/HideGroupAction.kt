/*
 * Reusable action that hides the given view group by setting GONE.
 */
package com.ss.arison

import android.view.View
import android.view.ViewGroup

class HideGroupAction(private val view: ViewGroup) : () -> Unit {

    override fun invoke() {
        view.visibility = View.GONE
    }
}
