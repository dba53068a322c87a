/*
 * Reusable action that makes the given view group VISIBLE again.
 */
package com.ss.arison

import android.view.View
import android.view.ViewGroup

class ShowViewAction(private val view: ViewGroup) : () -> Unit {

    override fun invoke() {
        view.visibility = View.VISIBLE
    }
}
