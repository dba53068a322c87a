// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.nativeAds): the view a filled native ad is shown in.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}
