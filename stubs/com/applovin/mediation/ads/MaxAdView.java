// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.ads): a banner view; no ad network here.
// A load is filled only when a test has set AppLovinSdk.fill; a filled banner shows an empty frame.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppLovinSdk.answer(() -> {
            if (listener != null) listener.onAdLoaded(new MaxAd(adUnitId));
        }, error -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, error);
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
