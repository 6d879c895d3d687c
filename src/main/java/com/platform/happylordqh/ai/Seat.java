/*
 * Holds the state of one seat, which LordTable resets at every deal and updates through the bid
 * and the play. The position never changes, while the role stays 0 until the bidding ends.
 */
package com.platform.happylordqh.ai;

import com.platform.happylordqh.cards.CardGroup;

/**
 * One of the three places at the table. Position 0 is the player; role 1 is a farmer and role 2
 * the landlord. The hand is kept highest rank first.
 */
public final class Seat {
    public int position;
    public int role = 0;
    public CardGroup hand = new CardGroup();
    /** What the seat put down this turn, and whether it passed. */
    CardGroup play = new CardGroup();
    boolean passed = false;
    /** -1 before its bid, 0 no bid, 1 to 3 points. */
    int bid = -1;

    public Seat(int position) {
        this.position = position;
    }
}
