// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad network here.
// A rewarded ad exists only when a load was filled; the reward is earned when it is shown.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.FullScreenContentAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class RewardedAd extends FullScreenContentAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            RewardedAdLoadCallback callback) {
        MobileAds.answer(callback, RewardedAd::new);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (present(activity)) listener.onUserEarnedReward(new RewardItem(1));
    }
}
