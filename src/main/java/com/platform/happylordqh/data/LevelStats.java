/*
 * Mutable per-room counters that Settings loads, updates and saves.
 */
package com.platform.happylordqh.data;

public final class LevelStats {
    public int total = 0;
    public int championships = 0;
    public int secondPlaces = 0;
    public int thirdPlaces = 0;
}
