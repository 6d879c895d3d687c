/*
 * Counts, per rank, the cards played in one game and remembers how many cards the play on the
 * table has. record adds a play and sets that count, clearTable zeroes only the count, and reset
 * clears everything; currentRank and reserveCount read the tallies.
 */
package com.platform.happylordqh.cards;

/**
 * What has been played this game, and how many cards the play on the table has.
 */
public final class CardTracker {
    /**
     * Indexed by rank, so every recorded rank must lie in 0 to 21.
     */
    private int[] played = new int[22];
    private int playedCount = 0;
    private int lastCount = 0;

    /** A new game: nothing played yet. */
    public final void reset() {
        played = new int[22];
        playedCount = 0;
        lastCount = 0;
    }

    /** A play goes on the table. */
    public final void record(CardGroup play) {
        for (int i = 0; i < play.count; i++) {
            played[play.cards[i].rank]++;
        }
        // Adds the play's size so reserveCount can subtract it, and replaces the table count
        // rather than adding to it.
        playedCount += play.count;
        lastCount = play.count;
    }

    /** Everyone passed: the next seat leads. */
    public final void clearTable() {
        lastCount = 0;
    }

    /** Cards of the play on the table, 0 when leading. */
    public final int lastPlayCount() {
        return lastCount;
    }

    /** The highest rank not yet played, so a seat holding it holds the boss card. */
    public final int currentRank() {
        for (int rank = 21; rank >= 3; rank--) {
            // Ranks 3 to 15 count as unplayed until all 4 copies are down, and 20 and 21 until
            // their one copy is. Ranks 16 to 19 need 0, so they are never returned. E.g. with 21,
            // 20 and three 15s played, 15 is returned.
            if (played[rank] < (rank >= 20 ? 1 : rank <= 15 ? 4 : 0)) {
                return rank;
            }
        }
        return 0;
    }

    /** Cards of the deck not yet played. */
    public final int reserveCount() {
        // 54 is 13 ranks of 4 plus the two single ranks.
        return 54 - playedCount;
    }
}
