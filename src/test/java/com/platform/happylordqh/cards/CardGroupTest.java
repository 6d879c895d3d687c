/*
 * Checks CardGroup's shape rules and comparison, its sorting, the splitting of a hand into bombs,
 * triples, runs and pairs, and CardTracker's count of what has been played. Ranks run from 3 to
 * 15, with 20 and 21 as the two jokers. group and ranks are shared with the ai tests to build
 * hands from ranks and read them back in the group's current order. The types array in
 * everyTypeIsRecognised lays out the cardType codes, from 1 for the rocket to 14 for four with two
 * pairs.
 */
package com.platform.happylordqh.cards;

import org.junit.Test;

import java.util.Vector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CardGroupTest {
    /** A group of these ranks, each card of a rank in its own suit. */
    public static CardGroup group(int... ranks) {
        CardGroup group = new CardGroup();
        // Counting per rank gives repeated ranks the suits 0, 1, 2 and 3 so the cards differ; 22
        // slots cover ranks up to 21.
        int[] seen = new int[22];
        for (int rank : ranks) {
            group.addCard(new Card(rank, seen[rank]++));
        }
        return group;
    }

    public static int[] ranks(CardGroup group) {
        int[] ranks = new int[group.count];
        for (int i = 0; i < group.count; i++) {
            ranks[i] = group.cards[i].rank;
        }
        return ranks;
    }

    @Test
    public void everyTypeIsRecognised() {
        int[][] plays = {{20, 21}, {7, 7, 7, 7}, {9}, {5, 5}, {8, 8, 8}, {8, 3, 8, 8}, {8, 8, 3, 8, 3},
                {3, 4, 5, 6, 7}, {6, 6, 4, 4, 5, 5}, {4, 3, 4, 3, 3, 4}, {3, 3, 3, 4, 4, 4, 9, 15},
                {3, 3, 3, 4, 4, 4, 9, 9, 13, 13}, {7, 7, 7, 7, 3, 15}, {7, 7, 7, 7, 3, 3, 4, 4},
                {10, 11, 12, 13, 14}, {12, 12, 12, 13, 13, 13, 14, 14, 14, 3, 5, 5}};
        int[] types = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 8, 11};
        for (int i = 0; i < plays.length; i++) {
            // The inputs are unsorted, so cardType does not need a sorted group; 10 to 14 is still
            // a straight, and three triples with 3, 5, 5 count as an airplane with three singles.
            assertEquals("play " + i, types[i], group(plays[i]).cardType());
        }
    }

    @Test
    public void badShapesAreNoPlay() {
        // 11 to 15 fails because a straight may not reach 15, 14 14 14 15 15 15 because an
        // airplane may not either, and the last because the rocket is no pair.
        int[][] plays = {{}, {3, 5}, {11, 12, 13, 14, 15}, {3, 4, 5, 6}, {3, 3, 4, 4}, {3, 3, 4, 4, 5},
                {14, 14, 14, 15, 15, 15}, {20, 21, 3}, {3, 3, 3, 3, 5}, {3, 3, 3, 5, 6}, {3, 3, 3, 5, 5, 5, 7, 8},
                {3, 3, 3, 4, 4, 4, 5, 5, 20, 21}};
        for (int[] play : plays) {
            assertEquals(0, group(play).cardType());
        }
    }

    @Test
    public void beatsFollowsTypeLengthRankBombsAndRocket() {
        // Within a type only equal length and a higher rank win, and 21 beats 20 as singles. Any
        // bomb tops other types, a higher bomb tops a lower one, the rocket tops all bombs, and a
        // group of no type beats nothing.
        assertTrue(group(9).beats(group(8)));
        assertFalse(group(8).beats(group(8)));
        assertTrue(group(15).beats(group(14)));
        assertTrue(group(21).beats(group(20)));
        assertFalse(group(9, 9).beats(group(8)));
        assertTrue(group(4, 5, 6, 7, 8).beats(group(3, 4, 5, 6, 7)));
        assertFalse(group(4, 5, 6, 7, 8, 9).beats(group(3, 4, 5, 6, 7)));
        // The triple decides: 999 with a 3 beats 888 with a 14, but 999 with a pair is a different
        // type and beats nothing here.
        assertTrue(group(9, 9, 9, 3).beats(group(8, 8, 8, 14)));
        assertFalse(group(9, 9, 9, 3, 3).beats(group(8, 8, 8, 14)));
        assertTrue(group(3, 3, 3, 3).beats(group(10, 11, 12, 13, 14)));
        assertTrue(group(4, 4, 4, 4).beats(group(3, 3, 3, 3)));
        assertFalse(group(3, 3, 3, 3).beats(group(4, 4, 4, 4)));
        assertFalse(group(15, 15).beats(group(3, 3, 3, 3)));
        assertTrue(group(20, 21).beats(group(15, 15, 15, 15)));
        assertFalse(group(15, 15, 15, 15).beats(group(20, 21)));
        assertFalse(group(3, 5).beats(group(3)));
    }

    @Test
    public void setKindComparesTheMainPartAlone() {
        CardGroup tripleWithSingle = group(8, 8, 8, 14);
        assertFalse(group(9, 9, 9).beats(tripleWithSingle));
        // After setKind only the main part 888 is compared, so a bare 999 beats it and 777 does
        // not; for the airplane of 555 666, only a two-triple run can match it.
        tripleWithSingle.setKind(3);
        assertTrue(group(9, 9, 9).beats(tripleWithSingle));
        assertFalse(group(7, 7, 7).beats(tripleWithSingle));

        CardGroup fourWithTwo = group(9, 9, 9, 9, 3, 4);
        fourWithTwo.setKind(4);
        assertTrue(group(10, 10, 10, 10).beats(fourWithTwo));
        assertFalse(group(8, 8, 8, 8).beats(fourWithTwo));

        CardGroup airplaneWithSingles = group(5, 5, 5, 6, 6, 6, 3, 9);
        airplaneWithSingles.setKind(6);
        assertTrue(group(6, 6, 6, 7, 7, 7).beats(airplaneWithSingles));
        assertFalse(group(6, 6, 6, 7, 7, 7, 8, 8, 8).beats(airplaneWithSingles));
    }

    @Test
    public void sortLeadsWithTheLongestRunAndFinishWithTheHighestRank() {
        CardGroup group = group(3, 14, 8, 8, 8, 20);
        group.sort();
        // sort puts the largest same-rank set first, then the rest from the highest rank down;
        // finish orders all by rank, highest first.
        assertArrayEquals(new int[] {8, 8, 8, 20, 14, 3}, ranks(group));
        group.finish();
        assertArrayEquals(new int[] {20, 14, 8, 8, 8, 3}, ranks(group));
        // The copy takes the first three cards, 20, 14 and 8, and sorting it leaves the source's
        // order alone.
        CardGroup copy = new CardGroup(group.cards, 3);
        copy.sort();
        assertEquals(20, group.cards[0].rank);
        assertEquals(3, copy.count);
    }

    @Test
    public void handSplitsIntoBombsTriplesRunsAndPairs() {
        CardGroup hand = group(15, 15, 15, 15, 13, 13, 13, 3, 4, 5, 6, 7, 8, 10, 10, 11, 11, 12, 12);
        Vector bombs = new Vector();
        // Each pass removes its groups before the next, so the 15s serve only as a bomb and the
        // 13s only as the triple, and the run 3 to 8 and the pair straight 10 to 12 take the rest,
        // leaving nothing.
        hand.markBombs(bombs);
        hand.removeGroups(bombs);
        Vector triples = new Vector();
        assertEquals(1, hand.collectTriples(triples));
        hand.removeGroups(triples);
        Vector straights = new Vector();
        hand.extractStraights(straights);
        hand.removeGroups(straights);
        Vector pairStraights = new Vector();
        hand.markPairStraights(pairStraights);
        hand.removeGroups(pairStraights);
        assertArrayEquals(new int[] {15, 15, 15, 15}, ranks((CardGroup) bombs.get(0)));
        assertArrayEquals(new int[] {13, 13, 13}, ranks((CardGroup) triples.get(0)));
        assertEquals(1, straights.size());
        assertArrayEquals(new int[] {8, 7, 6, 5, 4, 3}, ranks((CardGroup) straights.get(0)));
        assertArrayEquals(new int[] {12, 12, 11, 11, 10, 10}, ranks((CardGroup) pairStraights.get(0)));
        assertEquals(0, hand.count);

        CardGroup twice = group(3, 4, 5, 6, 7, 3, 4, 5, 6, 7, 9, 9, 14, 14, 14);
        Vector runs = new Vector();
        // Two copies of 3 to 7 give two equal runs; markPairs, run without removing them, lists
        // first a pair of 14s taken from the three, two cards only.
        twice.extractStraights(runs);
        assertEquals(2, runs.size());
        assertTrue(((CardGroup) runs.get(0)).equals((CardGroup) runs.get(1)));
        Vector pairs = new Vector();
        twice.markPairs(pairs);
        assertEquals(14, ((CardGroup) pairs.get(0)).cards[0].rank);
        assertEquals(2, ((CardGroup) pairs.get(0)).count);
    }

    @Test
    public void lowestSingleWeightAndStrength() {
        CardGroup single = new CardGroup();
        // The 3s form a pair, so the lowest single is the 5; a hand that is only a pair has none
        // and returns false.
        assertTrue(group(13, 5, 3, 3).fillLowestSingle(single));
        assertArrayEquals(new int[] {5}, ranks(single));
        assertFalse(group(4, 4).fillLowestSingle(single));
        assertEquals(3, group(13, 5, 3).weight());
        // The terms follow the cards: 4 for the 21, 3 for the 20, 2 for the 15, 1 for the 14 and 4
        // for the bomb of 9s.
        assertEquals(4 + 3 + 2 + 1 + 4, group(21, 20, 15, 14, 9, 9, 9, 9).score());
        assertTrue(group(3, 3, 3).isTriple());
        assertTrue(group(3, 3).isPair());
        assertTrue(group(3).isSingle());
        assertFalse(group(20, 21).isPair());
    }

    @Test
    public void trackerKnowsTheBossCardTheTableAndWhatIsLeft() {
        CardTracker tracker = new CardTracker();
        // An empty tracker reports 21 as the highest rank still out; after the rocket and the bomb
        // of 15s it is 14.
        assertEquals(21, tracker.currentRank());
        tracker.record(group(20, 21));
        tracker.record(group(15, 15, 15, 15));
        assertEquals(14, tracker.currentRank());
        assertEquals(4, tracker.lastPlayCount());
        // reserveCount is 54 - 2 - 4 = 48 cards not yet played; clearTable empties only the last
        // play, and reset brings back all 54.
        assertEquals(48, tracker.reserveCount());
        tracker.clearTable();
        assertEquals(0, tracker.lastPlayCount());
        tracker.reset();
        assertEquals(54, tracker.reserveCount());
    }
}
