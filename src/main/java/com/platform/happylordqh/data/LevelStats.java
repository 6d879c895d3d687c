package com.platform.happylordqh.data;

/**
 * Per-room counters. Settings persists them under keys suffixed with the room index.
 */
public final class LevelStats {
    public int total = 0;
    public int passed = 0;
    public int won = 0;
    public int cleared = 0;
}
