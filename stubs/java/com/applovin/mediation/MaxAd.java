// Stand-in for a MAX ad served for an ad unit.
package com.applovin.mediation;

public final class MaxAd {
    public final String adUnitId;

    public MaxAd(final String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
