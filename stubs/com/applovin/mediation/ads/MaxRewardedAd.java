// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads): no ad network here.
// A load is filled only when a test has set AppLovinSdk.fill; a filled ad can be shown once: it is displayed, the
// reward is earned, then the user closes it (posted on the main thread). Showing an ad that is not ready fails.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxRewardedAd {
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd loaded;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Context context) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppLovinSdk.answer(() -> {
            loaded = new MaxAd(adUnitId);
            if (listener != null) listener.onAdLoaded(loaded);
        }, error -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, error);
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd() {
        MaxAd ad = loaded;
        loaded = null;
        if (listener == null) return;
        if (ad == null) {
            listener.onAdDisplayFailed(new MaxAd(adUnitId), new MaxError(-24, "Ad not ready"));
            return;
        }
        listener.onAdDisplayed(ad);
        listener.onUserRewarded(ad, new MaxReward(1));
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdHidden(ad));
    }
}
