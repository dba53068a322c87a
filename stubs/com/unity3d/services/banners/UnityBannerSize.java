// Stand-in for Unity Ads banners (com.unity3d.services.banners): no ad network here.
package com.unity3d.services.banners;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
