// Stand-in for the configuration AppLovin's SDK hands over once initialised.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
}
