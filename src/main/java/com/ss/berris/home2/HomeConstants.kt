/*
 * Holds the fixed integer 1, readable only through getDefaultValue.
 */
package com.ss.berris.home2

class HomeConstants {
    companion object {
        private val value = 1

        fun getDefaultValue(): Int = value
    }
}
