/*
 * Singleton function object that accepts an InterstitialHome.AdResult and does nothing with it.
 */
package com.ss.berris.ads

internal object EmptyResultConsumer : (InterstitialHome.AdResult) -> Unit {
    private fun consume(adResult: InterstitialHome.AdResult) {
    }

    override fun invoke(adResult: InterstitialHome.AdResult) {
        consume(adResult)
    }
}
