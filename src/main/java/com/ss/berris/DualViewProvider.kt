/*
 * Supplies a primary and a secondary View for a host.
 */
package com.ss.berris

import android.view.View

interface DualViewProvider {
    fun getPrimaryView(): View
    fun getSecondaryView(): View

}
