package com.platform.happylordqh.data;

/**
 * A value of -1 marks an unset count or tier.
 */
public final class Prize {
    public int minCount;
    public int maxCount;
    public int tier;
    public double rate;

    public Prize() {
        this.minCount = -1;
        this.maxCount = -1;
        this.tier = -1;
        this.rate = 0.0;
    }
}
