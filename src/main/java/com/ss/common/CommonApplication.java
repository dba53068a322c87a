/*
 * Application subclass that installs multidex before anything else runs, keeps a static reference
 * to itself for code that has no Context, and starts remote config setup on creation.
 */
package com.ss.common;

import android.content.Context;

import app.analytics.RemoteConfigManager;

public class CommonApplication extends androidx.multidex.MultiDexApplication {
    protected boolean ready = false;
    private static CommonApplication instance = null;

    /**
     * Returns null until onCreate has run.
     */
    public static CommonApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    public boolean isReady() {
        return this.ready;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            // Remote config failures are printed and swallowed so that app startup continues.
            new RemoteConfigManager().initRemoteConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
