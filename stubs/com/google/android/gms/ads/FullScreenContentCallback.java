// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad network here.
package com.google.android.gms.ads;

/**
 * The SDK's callback also has onAdFailedToShowFullScreenContent and onAdClicked, which this stub
 * lacks.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
