// Stand-in for a MAX native ad.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
}
