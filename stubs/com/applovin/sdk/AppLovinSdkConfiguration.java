// Stand-in for the AppLovin SDK (com.applovin.sdk): no ad network here; initialising succeeds at once.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
