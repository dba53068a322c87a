// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): what a MAX rewarded ad reports.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
