package com.soltebex.models;

/**
 * The reward a network gives for a watched rewarded video.
 */
public class MAdvertiseVideoReward {
    private final String type;
    private final int amount;

    public MAdvertiseVideoReward(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        // For example, type "coins" and amount 10 give "10 coins"; a null type prints as "null".
        return amount + " " + type;
    }
}
