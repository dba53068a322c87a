/*
 * A (Boolean) -> Unit that ignores its argument and does nothing.
 */
package com.ss.berris.market

internal object NoOpBooleanConsumer : (Boolean) -> Unit {
  override fun invoke(p1: Boolean) {
  }
}
