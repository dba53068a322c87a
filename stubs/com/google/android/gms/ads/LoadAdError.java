// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad network here.
package com.google.android.gms.ads;

/**
 * Only a message here; the SDK's error also reports getCode and getDomain.
 */
public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
