// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad network here.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.FullScreenContentAd;
import com.google.android.gms.ads.MobileAds;

public class AdManagerInterstitialAd extends FullScreenContentAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        // Ignores ad unit and request, unlike the real network load.
        MobileAds.answer(callback, AdManagerInterstitialAd::new);
    }

    public void show(Activity activity) {
        present(activity);
    }
}
