// Stand-in for a MAX rewarded ad's reward.
package com.applovin.mediation;

public interface MaxReward {
}
