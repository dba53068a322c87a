// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad network here.
// Initialising succeeds at once. Every ad load answers "no fill" on the main thread, unless a test has set fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Test hook, set only by a test: loads are filled while true. */
    public static volatile boolean fill = false;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    /** Answers a load request on the main thread: the ad made by [filled] when filled, else "no fill". */
    public static <T> void answer(AdLoadCallback<T> callback, java.util.concurrent.Callable<T> filled) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!fill) {
                callback.onAdFailedToLoad(new LoadAdError("No fill."));
                return;
            }
            try {
                callback.onAdLoaded(filled.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
