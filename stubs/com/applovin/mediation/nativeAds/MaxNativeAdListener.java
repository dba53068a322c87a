// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.nativeAds): what a native ad load reports.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public abstract class MaxNativeAdListener {
    public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {}

    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {}
}
