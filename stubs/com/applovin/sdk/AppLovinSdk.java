// Stand-in for the AppLovin SDK (com.applovin.sdk): no ad network here; initialising succeeds at once.
// Every MAX ad load answers "no fill" on the main thread, unless a test has set fill.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxError;

public class AppLovinSdk {
    /** Test hook, set only by a test: MAX loads are filled while true. */
    public static volatile boolean fill = false;

    /** Answers a MAX load on the main thread: [filled] when filled, else [failed] with "no fill". */
    public static void answer(Runnable filled, java.util.function.Consumer<MaxError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) filled.run();
            else failed.accept(new MaxError(204, "No fill"));
        });
    }

    private static AppLovinSdk instance;
    private String mediationProvider;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
