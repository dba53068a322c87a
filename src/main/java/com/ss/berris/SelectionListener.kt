/*
 * Callback that receives the position of a selected item.
 */
package com.ss.berris

interface SelectionListener {
    fun onSelected(position: Int)
}
