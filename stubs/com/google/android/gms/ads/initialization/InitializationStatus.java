// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad network here.
package com.google.android.gms.ads.initialization;

/** What a finished initialisation reports; here it always has succeeded. */
public class InitializationStatus {
}
