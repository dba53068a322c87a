/*
 * Contract for a source that reports a single true or false state.
 */
package com.ss.arison

interface FlagSource {
    fun isEnabled(): Boolean
}
