// Stand-in for the AppLovin SDK (com.applovin.sdk): no ad network here; initialising succeeds at once.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final String mediationProvider;

    public AppLovinSdkConfiguration(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }
}
