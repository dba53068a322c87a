/*
 * Rewarded ad contract: initialize, load with a token and an optional listener, then show.
 */
package com.ss.common.ads

import android.content.Context

interface RewardedAd2 {
    fun initialize(context: Context)
    fun show(): Boolean
    fun load(context: Context, token: String, listener: RewardedAdListener?)
}
