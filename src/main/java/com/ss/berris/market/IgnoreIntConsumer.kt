/*
 * An Int callback that does nothing; invoke and accept behave the same.
 */
package com.ss.berris.market

object IgnoreIntConsumer : (Int) -> Unit {
    override fun invoke(t: Int) {
        accept(t)
    }

    fun accept(t: Int) { }
}
