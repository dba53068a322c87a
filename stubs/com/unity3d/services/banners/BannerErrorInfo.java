// Stand-in for Unity Ads banners (com.unity3d.services.banners): no ad network here.
package com.unity3d.services.banners;

/**
 * Only a message here; Unity's error also carries an errorCode.
 */
public class BannerErrorInfo {
    public final String errorMessage;

    public BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
