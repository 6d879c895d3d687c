/*
 * Drives CardPlanner.decidePlay directly on a real LordTable taken from a created GameActivity,
 * with hands and the last play set by hand instead of dealt. deal fixes all three hands and roles.
 * played puts seat 0's cards on the table and in the card tracker. decide asks one seat's planner
 * and turns a zero count into an empty group, so a pass always shows as count 0.
 */
package com.platform.happylordqh.ai;

import android.content.Intent;

import com.platform.happylordqh.Host;
import com.platform.happylordqh.activity.GameActivity;
import com.platform.happylordqh.cards.CardGroup;
import com.platform.happylordqh.data.GameConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.platform.happylordqh.cards.CardGroupTest.group;
import static com.platform.happylordqh.cards.CardGroupTest.ranks;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CardPlannerTest {
    private LordTable table;

    @Before
    public void setUp() {
        Host.setUp();
        // Only create() runs on the activity; the table it builds is then filled by deal and
        // played.
        table = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra(GameConfig.intentModeKey, 0))
                .create().get().gameView.table;
    }

    /** Seat 1 is the landlord; each seat holds the hand given, highest rank first. */
    private void deal(CardGroup... hands) {
        for (int i = 0; i < 3; i++) {
            hands[i].finish();
            table.seats[i].hand = hands[i];
            table.seats[i].role = i == 1 ? 2 : 1;
        }
    }

    /** Seat 0 has just played this on the table. */
    private void played(CardGroup play) {
        play.sort();
        table.hand = play;
        // lastPlayerIndex 0 makes seat 1 a follower that must beat table.hand, and recording the
        // play keeps the tracker in step with the table.
        table.lastPlayerIndex = 0;
        table.cardTracker.record(play);
    }

    private CardGroup decide(int seat) {
        CardGroup selected = new CardGroup();
        int count = new CardPlanner(table.seats[seat], table).decidePlay(selected);
        // The returned count, not the contents of selected, tells whether the seat plays: 0 means
        // pass.
        return count == 0 ? new CardGroup() : selected;
    }

    @Test
    public void aLeadIsALegalPlay() {
        deal(group(3, 4, 4, 9, 10, 11, 12, 13), group(3, 4, 5, 6, 7, 9, 9, 12, 12, 12, 13, 15, 20), group(5, 6, 7, 8, 14, 14));
        // With seat 1 itself the last player, it leads, so any legal shape will do; type 0 is no
        // play, as CardGroupTest.badShapesAreNoPlay shows.
        table.lastPlayerIndex = 1;
        CardGroup lead = decide(1);
        assertTrue(lead.count > 0);
        assertNotEquals(0, lead.cardType());
    }

    @Test
    public void aFollowBeatsTheTableOrPasses() {
        deal(group(3, 4, 4, 9, 10, 11, 12, 13), group(3, 4, 5, 9, 9, 14, 15, 15), group(5, 6, 7, 8, 14, 14));
        played(group(10));
        CardGroup follow = decide(1);
        assertTrue(follow.count > 0 && follow.beats(table.hand));

        // No pair and no bomb in 3, 4, 5, 6, 8, 9 can top a pair of 15s, so the planner must pass.
        deal(group(3, 4, 4, 9, 10, 11, 12, 13), group(3, 4, 5, 6, 8, 9), group(5, 6, 7, 8, 14, 14));
        played(group(15, 15));
        assertEquals(0, decide(1).count);
    }

    @Test
    public void equalStraightsAndAnAirplaneWithBorrowedPairsArePlanned() {
        deal(group(3, 4, 4, 9, 10, 11, 12, 13), group(3, 3, 4, 4, 5, 5, 6, 6, 7, 7, 13), group(5, 6, 7, 8, 14, 14));
        table.lastPlayerIndex = 1;
        assertNotEquals(0, decide(1).cardType());

        // lastPlayerIndex is still 1 from the first deal, so seat 1 leads again; type 12 is the
        // airplane with pairs in CardGroupTest's table: 444 333 carrying 66 55.
        deal(group(3, 4, 4, 9, 10, 11, 12, 13), group(21, 3, 3, 3, 4, 4, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9), group(5, 6, 7, 8, 14, 14));
        CardGroup lead = decide(1);
        assertEquals(12, lead.cardType());
        assertArrayEquals(new int[] {6, 6, 5, 5, 4, 4, 4, 3, 3, 3}, ranks(lead));
    }

    @Test
    public void theRocketAndOneGroupLeftEndTheHand() {
        deal(group(3, 4, 4, 9, 10, 11, 12, 13), group(20, 21, 5, 5), group(5, 6, 7, 8, 14, 14));
        played(group(13, 13));
        // After the rocket only the pair of 5s is left, and seat 1 can lead it once the others
        // pass, so the rocket is spent here rather than kept.
        assertArrayEquals(new int[] {21, 20}, ranks(decide(1)));
    }
}
