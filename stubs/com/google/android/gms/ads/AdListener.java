// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad network here.
package com.google.android.gms.ads;

/**
 * Only two callbacks here; the SDK's AdListener also has onAdOpened, onAdClicked and onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
