// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.nativeAds): no ad network here.
// A load is filled only when a test has set AppLovinSdk.fill; a filled ad comes in a template view.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import com.applovin.mediation.MaxAd;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppLovinSdk.answer(() -> {
            if (listener != null) listener.onNativeAdLoaded(new MaxNativeAdView(context), new MaxAd(adUnitId));
        }, error -> {
            if (listener != null) listener.onNativeAdLoadFailed(adUnitId, error);
        });
    }

    public void destroy() {
        listener = null;
    }
}
