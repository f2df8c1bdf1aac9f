// Stand-in for an AppLovin internal type that AdInitCallback.apply passes on.
package com.applovin.impl;

public class ql {
}
