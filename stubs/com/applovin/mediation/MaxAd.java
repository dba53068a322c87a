// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): a filled ad of one ad unit.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
