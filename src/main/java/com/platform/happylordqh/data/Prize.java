package com.platform.happylordqh.data;

/**
 * A value of -1 marks an unset count, kind or amount.
 */
public final class Prize {
    public int minCount;
    public int kind;
    public int amount;
    public double rate;

    public Prize() {
        this.minCount = -1;
        this.kind = -1;
        this.amount = -1;
        this.rate = 0.0;
    }
}
