package com.zalnelia.sdk.ads.core.rewarded;

/**
 * The reward a rewarded video pays: its value.
 */
public class RewardItem {
    private final int value;

    public RewardItem(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
