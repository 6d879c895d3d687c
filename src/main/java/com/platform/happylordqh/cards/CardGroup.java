/*
 * Holds up to 54 cards in a fixed array with a count, and classifies them by counting cards per
 * rank: shape turns those counts into a type, a main rank and a compared length, which cardType
 * and beats read. LordTable uses groups for hands, the bottom and plays. CardPlanner uses the
 * splitting helpers, which take bombs, triples, pairs and runs out of a hand as new groups. Cards
 * are matched by identity, so a group built from a hand's own Card objects can be removed from
 * that hand.
 */
package com.platform.happylordqh.cards;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * A set of cards: a hand, a play, or a group that CardPlanner splits a hand into. Types
 * (cardType): 1 rocket, 2 bomb, 3 single, 4 pair, 5 triple, 6 triple+single, 7 triple+pair,
 * 8 straight, 9 pair straight, 10 airplane, 11 airplane+singles, 12 airplane+pairs, 13 four+two
 * singles, 14 four+two pairs, 0 not a play. Runs stop below the 2.
 */
public final class CardGroup {
    /**
     * A capacity of 54 covers a whole deck; only indexes below count hold cards.
     */
    public Card[] cards = new Card[54];
    public int count = 0;
    /** Scratch marks per rank for CardPlanner; the group itself never reads them. */
    public int[] rankCounts = new int[22];
    /** 3, 4 or 6: compare by the triple, the four or the airplane alone (see setKind). */
    private int kind = 0;

    public CardGroup() {
    }

    /** A copy of the first count cards. */
    public CardGroup(Card[] cards, int count) {
        for (int i = 0; i < count; i++) {
            addCard(cards[i]);
        }
    }

    public final void addCard(Card card) {
        cards[count++] = card;
    }

    /**
     * Matches by reference, not by rank and suit, and removes only the first match. An absent card
     * leaves count unchanged, which LordTable.allowed uses to detect cards the hand lacks.
     */
    public final void removeCard(Card card) {
        for (int i = 0; i < count; i++) {
            if (cards[i] == card) {
                System.arraycopy(cards, i + 1, cards, i, count - i - 1);
                cards[--count] = null;
                return;
            }
        }
    }

    /** Adds the group's cards and puts the whole in order, highest rank first. */
    public final void appendGroup(CardGroup group) {
        for (int i = 0; i < group.count; i++) {
            addCard(group.cards[i]);
        }
        finish();
    }

    public final void assign(CardGroup group) {
        // Clears old references before copying, and the kind is copied too, so the copy compares
        // the same way.
        Arrays.fill(cards, null);
        count = 0;
        for (int i = 0; i < group.count; i++) {
            addCard(group.cards[i]);
        }
        kind = group.kind;
    }

    /** Same ranks the same number of times. */
    public final boolean equals(CardGroup group) {
        return Arrays.equals(counts(), group.counts());
    }

    /** Highest rank first. */
    public final void finish() {
        order(Comparator.comparingInt((Card c) -> -c.rank));
    }

    /** Longest same-rank runs first, then higher ranks: a triple with its kicker starts with the triple. */
    public final void sort() {
        final int[] n = counts();
        // Example: 4, 7, 7, 7 becomes 7, 7, 7, 4, because the 7 counts 3 and the 4 counts 1.
        order(Comparator.comparingInt((Card c) -> -n[c.rank]).thenComparingInt(c -> -c.rank));
    }

    private void order(Comparator<Card> comparator) {
        // The suit breaks any remaining ties, so equal ranks always end up in the same order.
        Arrays.sort(cards, 0, count, comparator.thenComparingInt(c -> c.suit));
    }

    /** Makes this copy compare by its main part only: 3 the triple, 4 the four, 6 the airplane. */
    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final int cardType() {
        return shape()[0];
    }

    /**
     * A rocket beats everything, a bomb any other play and a lower bomb; otherwise a play beats
     * one of the same type and length with a higher main rank.
     */
    public final boolean beats(CardGroup other) {
        int[] mine = shape();
        int[] theirs = other.shape();
        // Nothing beats a rocket, and an invalid play neither beats nor is beaten.
        if (mine[0] == 0 || theirs[0] == 0 || theirs[0] == 1) {
            return false;
        }
        if (mine[0] == 1 || mine[0] == 2 && theirs[0] != 2) {
            return true;
        }
        // Both type and card count must match, so a five-card straight never meets a six-card one.
        return mine[0] == theirs[0] && mine[2] == theirs[2] && mine[1] > theirs[1];
    }

    /** {type, main rank, cards compared}. */
    private int[] shape() {
        int[] n = counts();
        // A set kind skips classification: the group is type 5 or 2, ranked by the highest rank
        // held at least kind times and compared over kind cards, so a triple with its kicker ranks
        // as the triple alone.
        if (kind == 3 || kind == 4) {
            return new int[] {kind == 3 ? 5 : 2, highest(n, kind), kind};
        }
        if (kind == 6) {
            // Tries the longest airplane first, from count / 3 triples down to two.
            for (int len = count / 3; len >= 2; len--) {
                int top = runTop(n, 3, len, false);
                if (top > 0) {
                    return new int[] {10, top, len * 3};
                }
            }
        }
        int most = 0;
        int pairs = 0;
        for (int rank = 3; rank <= 21; rank++) {
            most = Math.max(most, n[rank]);
            pairs += n[rank] == 2 ? 1 : 0;
        }
        int top = highest(n, most);
        int type = 0;
        // Checked first, so the two jokers never count as two singles.
        if (count == 2 && n[20] == 1 && n[21] == 1) {
            type = 1;
        } else if (count == most && most <= 4) {
            // When every card has the same rank, 1 card gives a single (3), 2 a pair (4), 3 a
            // triple (5) and 4 a bomb (2).
            type = new int[] {0, 3, 4, 5, 2}[most];
        } else if (most == 3 && count == 4) {
            // Example: 5, 5, 5, 9 has most 3 and count 4, so it is type 6 with main rank 5, giving
            // {6, 5, 4}.
            type = 6;
        } else if (most == 3 && count == 5 && pairs == 1) {
            type = 7;
        } else if (most == 4 && count == 6) {
            type = 13;
        } else if (most == 4 && count == 8 && pairs == 2) {
            type = 14;
        } else if (count >= 5 && (top = runTop(n, 1, count, true)) > 0) {
            type = 8;
        } else if (count >= 6 && count % 2 == 0 && (top = runTop(n, 2, count / 2, true)) > 0) {
            type = 9;
        } else if (count >= 6 && count % 3 == 0 && (top = runTop(n, 3, count / 3, true)) > 0) {
            type = 10;
        } else if (count >= 8 && count % 4 == 0 && (top = runTop(n, 3, count / 4, false)) > 0) {
            // The triples here need only hold at least three cards each, and the kickers are
            // checked only through the count.
            type = 11;
        } else if (count >= 10 && count % 5 == 0 && (top = runTop(n, 3, count / 5, true)) > 0 && pairedOutside(n, top, count / 5)) {
            type = 12;
        }
        // A non-play is compared over zero cards.
        return new int[] {type, top, type == 0 ? 0 : count};
    }

    /** Highest rank of the run of len ranks below the 2 that each hold at least (or exactly) min cards, or 0. */
    private static int runTop(int[] n, int min, int len, boolean exact) {
        // Tops start at 14, so neither the 2 nor the jokers can join a run. Example: with one card
        // each of 3 to 7 and len 5, every top above 7 fails; at 7 the scan steps down to 2 and
        // returns 7.
        for (int top = 14; top - len + 1 >= 3; top--) {
            int rank = top;
            while (rank > top - len && (exact ? n[rank] == min : n[rank] >= min)) {
                rank--;
            }
            if (rank == top - len) {
                return top;
            }
        }
        return 0;
    }

    /** Whether every rank outside the run of len ranks ending at top comes in pairs. */
    private static boolean pairedOutside(int[] n, int top, int len) {
        for (int rank = 3; rank <= 21; rank++) {
            if ((rank > top || rank <= top - len) && n[rank] % 2 != 0) {
                return false;
            }
        }
        return true;
    }

    private static int highest(int[] n, int times) {
        for (int rank = 21; rank >= 3; rank--) {
            // The times check makes an empty group report 0 instead of its highest rank.
            if (n[rank] >= times && times > 0) {
                return rank;
            }
        }
        return 0;
    }

    private int[] counts() {
        int[] n = new int[22];
        for (int i = 0; i < count; i++) {
            n[cards[i].rank]++;
        }
        return n;
    }

    public final boolean containsRank(int rank) {
        return counts()[rank] > 0;
    }

    public final boolean containsSmallJoker() {
        return containsRank(20);
    }

    public final boolean containsBigJoker() {
        return containsRank(21);
    }

    /** Three cards of one rank, as CardPlanner's triples list holds. */
    public final boolean isTriple() {
        return count == 3 && cardType() == 5;
    }

    /** Two cards of one rank, as CardPlanner's pairs list holds. */
    public final boolean isPair() {
        return count == 2 && cardType() == 4;
    }

    /** One card on its own, as CardPlanner's singles hold. */
    public final boolean isSingle() {
        return count == 1;
    }

    public final boolean isAirplane() {
        return cardType() == 10;
    }

    /** The lowest rank held, 0 when empty. */
    public final int weight() {
        int lowest = 0;
        for (int i = 0; i < count; i++) {
            // 0 marks that no card has been seen yet; real ranks start at 3.
            lowest = lowest == 0 ? cards[i].rank : Math.min(lowest, cards[i].rank);
        }
        return lowest;
    }

    /** Hand strength for bidding: big joker 4, small joker 3, each 2 counts 2, each A 1, each four 4. */
    public final int score() {
        int[] n = counts();
        // Example: the big joker, two 2s, one A and four 9s score 4 + 4 + 1 + 4 = 13, which makes
        // LordTable bid 3.
        int score = n[21] * 4 + n[20] * 3 + n[15] * 2 + n[14];
        for (int rank = 3; rank <= 15; rank++) {
            score += n[rank] == 4 ? 4 : 0;
        }
        return score;
    }

    /** Puts into single the lowest card whose rank this group holds once; false when there is none. */
    public final boolean fillLowestSingle(CardGroup single) {
        int[] n = counts();
        // Scans from the end, which in a hand kept highest first reaches the lowest ranks first.
        for (int i = count - 1; i >= 0; i--) {
            if (n[cards[i].rank] == 1) {
                // Empties single in place, so the caller's own object receives the card.
                single.assign(new CardGroup());
                single.addCard(cards[i]);
                return true;
            }
        }
        return false;
    }

    /** Every four of a kind, highest first. */
    public final void markBombs(Vector groups) {
        takeSets(groups, 4);
    }

    /** Every triple, highest first; returns the size of groups. */
    public final int collectTriples(Vector groups) {
        takeSets(groups, 3);
        return groups.size();
    }

    /** One pair of every rank held at least twice, highest first. */
    public final void markPairs(Vector groups) {
        takeSets(groups, 2);
    }

    /** Runs of five or more ranks, one card each, as long as they can be made; highest first. */
    public final void extractStraights(Vector groups) {
        takeRuns(groups, 1, 5);
    }

    /** Runs of three or more pairs, as long as they can be made; highest first. */
    public final void markPairStraights(Vector groups) {
        takeRuns(groups, 2, 3);
    }

    /** Takes the cards of every group out of this one. */
    public final void removeGroups(Vector groups) {
        for (Object group : groups) {
            for (int i = 0; i < ((CardGroup) group).count; i++) {
                removeCard(((CardGroup) group).cards[i]);
            }
        }
    }

    private void takeSets(Vector groups, int size) {
        int[] n = counts();
        for (int rank = 15; rank >= 3; rank--) {
            // A pair comes from any rank held two or more times, so a triple also yields a pair;
            // triples and bombs need the exact count. Only ranks 15 down to 3 are scanned, so
            // jokers are never taken.
            if (size == 2 ? n[rank] >= 2 : n[rank] == size) {
                // Ranks differ from one iteration to the next, so a fresh used array never lets
                // two sets share a card.
                groups.add(take(rank, rank, size, new boolean[count]));
            }
        }
    }

    private void takeRuns(Vector groups, int width, int shortest) {
        int[] n = counts();
        // Shared by every take in this call, so no card lands in two runs.
        boolean[] used = new boolean[count];
        Vector found = new Vector();
        // Greedy: each pass takes the longest run still available, width cards per rank, and
        // subtracts it, stopping once the longest run is shorter than shortest. Example with width
        // 1: 3 to 9 plus a second 5 to 9 yields 3..9 first, then 5..9.
        while (true) {
            int bestTop = 0;
            int bestLength = 0;
            for (int top = 14; top >= 3; top--) {
                int rank = top;
                while (rank >= 3 && n[rank] >= width) {
                    rank--;
                }
                // The strict comparison keeps the higher top when two runs are equally long.
                if (top - rank > bestLength) {
                    bestTop = top;
                    bestLength = top - rank;
                }
            }
            if (bestLength < shortest) {
                break;
            }
            for (int rank = bestTop; rank > bestTop - bestLength; rank--) {
                n[rank] -= width;
            }
            found.add(take(bestTop, bestTop - bestLength + 1, width, used));
        }
        // Orders runs by top rank, highest first, and the longer run first when tops tie.
        found.sort(Comparator.comparingInt((Object g) -> -((CardGroup) g).cards[0].rank).thenComparingInt(g -> -((CardGroup) g).count));
        groups.addAll(found);
    }

    /** width cards of each rank from top down to low, skipping and marking used ones. */
    private CardGroup take(int top, int low, int width, boolean[] used) {
        CardGroup group = new CardGroup();
        for (int rank = top; rank >= low; rank--) {
            int taken = 0;
            // Picks the first unused cards of the rank, in the group's current order.
            for (int i = 0; i < count && taken < width; i++) {
                if (!used[i] && cards[i].rank == rank) {
                    used[i] = true;
                    group.addCard(cards[i]);
                    taken++;
                }
            }
        }
        return group;
    }
}
