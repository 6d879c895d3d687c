/*
 * An immutable card value, with a builder for the 54-card deck and the display helpers that
 * LordTable uses to draw faces. Ranks are plain ints, so CardGroup can count them in an array
 * indexed by rank.
 */
package com.platform.happylordqh.cards;

/**
 * One card. Ranks run 3..14 (J 11, Q 12, K 13, A 14), 15 is the 2, 20 the small joker and 21 the
 * big joker. Suits 0..3 are spades, hearts, clubs and diamonds; jokers have suit 0.
 */
public final class Card {
    private static final String[] LABELS = {"J", "Q", "K", "A", "2"};
    public final int rank;
    public final int suit;

    public Card(int rank, int suit) {
        this.rank = rank;
        this.suit = suit;
    }

    /** The 54 cards of a deck. */
    public static Card[] deck() {
        Card[] deck = new Card[54];
        for (int i = 0; i < 52; i++) {
            // Four suits per rank in turn: i 0 gives rank 3 suit 0, and i 51 gives rank 15, the 2,
            // suit 3.
            deck[i] = new Card(3 + i / 4, i % 4);
        }
        deck[52] = new Card(20, 0);
        deck[53] = new Card(21, 0);
        return deck;
    }

    /** What the face shows: 3..10, J, Q, K, A, 2, or 小王 and 大王 for the jokers. */
    public final String label() {
        if (rank == 20) {
            return "小王";
        }
        if (rank == 21) {
            return "大王";
        }
        // Ranks 11 to 15 index LABELS from 0, so 11 gives J and 15 gives 2.
        return rank <= 10 ? String.valueOf(rank) : LABELS[rank - 11];
    }

    /** Hearts, diamonds and the big joker are red. */
    public final boolean isRed() {
        return rank == 21 || rank != 20 && suit % 2 == 1;
    }
}
