// Stand-in for the AppLovin MAX SDK (com.applovin.mediation): the reward of a rewarded ad watched to its end.
package com.applovin.mediation;

public class MaxReward {
    private final int amount;

    public MaxReward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
