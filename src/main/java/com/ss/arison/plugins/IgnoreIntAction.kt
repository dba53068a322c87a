/*
 * A shared int callback that accepts any value and does nothing.
 */
package com.ss.arison.plugins

internal object IgnoreIntAction : (Int) -> Unit {
    override fun invoke(value: Int) {

    }
}
