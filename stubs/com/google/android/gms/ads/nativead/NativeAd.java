// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad network here.
// A native ad exists only when a test set a fill; its texts name the ad unit it was loaded for.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    private final String adUnitId;
    private boolean destroyed;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return destroyed ? null : "Ad " + adUnitId;
    }

    public String getBody() {
        return destroyed ? null : "Ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return destroyed ? null : "Open";
    }

    /**
     * Always null here, while the SDK returns the icon of an ad that has one.
     */
    public Image getIcon() {
        return null;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
