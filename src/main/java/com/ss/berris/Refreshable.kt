/*
 * Contract for any object that can be told to refresh.
 */
package com.ss.berris

interface Refreshable {
    fun refresh()
}
