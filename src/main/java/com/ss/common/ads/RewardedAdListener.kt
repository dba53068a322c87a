package com.ss.common.ads

/**
 * What a rewarded ad reports; a listener overrides only the calls it wants.
 * The ad SDKs and the listeners use different names for one event: each name falls to the next one of its event
 * (loaded, failed, shown, rewarded, closed, completed), so a listener hears it under whichever name it overrides.
 */
interface RewardedAdListener {
    fun onLoaded() = onRewardedVideoAdLoaded()
    fun onRewardedVideoAdLoaded() {}

    fun onError(code: Int) = onFailed(code)
    fun onFailed(code: Int) = onFailedToLoad(code)
    fun onFailedToLoad(code: Int) = onRewardedVideoAdFailedToLoad(code)
    fun onRewardedVideoAdFailedToLoad(code: Int) {}

    fun onImpression() = onShown()
    fun onShown() = onOpened()
    fun onOpened() = onRewardedVideoAdOpened()
    fun onRewardedVideoAdOpened() {}
    fun onStarted() = onRewardedVideoStarted()
    fun onRewardedVideoStarted() {}

    fun onRewardEarned() {}
    fun onRewardAmount(amount: Int) = onReward(amount)
    fun onReward(amount: Int) = onRewarded(amount)
    fun onRewarded(amount: Int) = onRewarded()
    fun onRewarded() {}

    fun onDismissed() = onClosed()
    fun onClosed() = onRewardedVideoAdClosed()
    fun onRewardedVideoAdClosed() {}

    fun onCompleted() = onRewardedVideoCompleted()
    fun onRewardedVideoCompleted() {}

    fun onClicked() {}
}
