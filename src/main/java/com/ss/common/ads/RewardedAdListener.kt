package com.ss.common.ads

/** What a rewarded ad reports; a listener overrides only the calls it wants. */
interface RewardedAdListener {
    fun onLoaded() {}
    fun onError(code: Int) {}
    fun onFailed(code: Int) {}
    fun onShown() {}
    fun onImpression() {}
    fun onReward(amount: Int) {}
    fun onRewardEarned() {}
    fun onRewardAmount(amount: Int) {}
    fun onClosed() {}
    fun onDismissed() {}
}
