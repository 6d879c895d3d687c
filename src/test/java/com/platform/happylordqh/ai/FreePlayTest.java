/*
 * Plays whole free-play games through GameActivity on Robolectric, entirely by taps at fixed
 * points of the 800×480 landscape screen, and checks the table's phases, hands, gold, records,
 * sounds, dialogs and drawn pixels. Hands are swapped in after the deal so the player can win with
 * the rocket in two plays, and the static helpers for that are reused by LeagueTest. Time moves
 * only through Host.idle, so each idle length is what lets the computer seats bid, pass or finish
 * an animation before the next tap.
 */
package com.platform.happylordqh.ai;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;

import com.platform.happylordqh.Host;
import com.platform.happylordqh.R;
import com.platform.happylordqh.activity.GameActivity;
import com.platform.happylordqh.cards.Card;
import com.platform.happylordqh.cards.CardGroup;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.settings.GameHelper;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

import static com.platform.happylordqh.cards.CardGroupTest.group;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FreePlayTest {
    ActivityController<GameActivity> controller;
    GameActivity game;
    LordTable table;

    @Before
    public void setUp() {
        Host.setUp();
        Host.title();
        controller = start(0);
        game = controller.get();
        table = game.gameView.table;
    }

    /** GameActivity for this tier or room, started as GameStartThread and GameEnterThread start it. */
    static ActivityController<GameActivity> start(int level) {
        // setup() runs create, start and resume, so the table is live and drawing when the test
        // begins.
        return Robolectric.buildActivity(GameActivity.class, new Intent().putExtra(GameConfig.intentModeKey, level)).setup();
    }

    /** The deal is done and the bid comes to the player first. */
    static void dealToPlayer(LordTable table) {
        Host.idle(200);
        // The first bidder comes from the deal; setting turn to 0 pins it to the player so the bid
        // taps always land in turn.
        ReflectionHelpers.setField(table, "turn", 0);
    }

    /** The player bids 3 and is dealt the rocket and a 3 in place of the landlord's cards. */
    static void landlordWithRocket(GameActivity game) {
        dealToPlayer(game.gameView.table);
        // 580, 322 is the bid of 3, after which the player holds 20 cards as landlord; the hand is
        // replaced only after that, so the bottom cards are gone too.
        Host.tap(game, 580, 322);
        game.gameView.table.seats[0].hand = group(3, 20, 21);
        // finish sorts the new hand 21, 20, 3, so card indexes 0, 1 and 2 hold those ranks.
        game.gameView.table.seats[0].hand.finish();
    }

    /** The player's card i of its hand, as the table lays the hand out. */
    static void tapCard(GameActivity game, int i) {
        int count = game.gameView.table.seats[0].hand.count;
        // The hand spans at most 680 px with up to 40 px per card, centred in 740 px, and the tap
        // lands 10 px into the card. For 3 cards the step is min(40, 340) = 40 and the taps fall
        // at 340, 380 and 420; for 20 cards it is 680 / 19 = 35 and card 0 is at (740 - 665) / 2 +
        // 10 = 47.
        int step = count > 1 ? Math.min(40, 680 / (count - 1)) : 0;
        Host.tap(game, (740 - step * (count - 1)) / 2 + step * i + 10, 400);
    }

    /** Plays the rocket, waits for both passes, then leads the 3 and wins. */
    static void winWithRocket(GameActivity game) {
        tapCard(game, 0);
        tapCard(game, 1);
        // 340, 322 is the play button; the 2000 ms idle gives both other seats time to pass on the
        // rocket so the lead comes back.
        Host.tap(game, 340, 322);
        Host.idle(2000);
        tapCard(game, 0);
        Host.tap(game, 340, 322);
    }

    /** ResultPanel fades in by the wall clock: a step a frame once a millisecond has passed. */
    private static void fadeIn() throws InterruptedException {
        // Without the sleep the clock could still read the same millisecond and the panel would
        // take no step during the idle.
        Thread.sleep(5);
        Host.idle(1500);
    }

    @Test
    public void aGameRunsFromTheDealToTheResult() {
        assertTrue(Host.playing("game music"));
        dealToPlayer(table);
        assertEquals(1, table.phase);
        // A set drops repeats, so 54 entries means the three hands and the bottom hold every card
        // once.
        Set<Card> cards = new HashSet<Card>();
        for (Seat seat : table.seats) {
            assertEquals(17, seat.hand.count);
            for (int i = 0; i < 17; i++) {
                cards.add(seat.hand.cards[i]);
            }
        }
        CardGroup bottom = ReflectionHelpers.getField(table, "bottom");
        for (int i = 0; i < 3; i++) {
            cards.add(bottom.cards[i]);
        }
        assertEquals(54, cards.size());

        Host.tap(game, 580, 322);
        // Bidding 3 ends the bid at once: the player is landlord with role 2 and 17 + 3 = 20
        // cards, and seat 1 is a farmer.
        assertEquals(2, table.phase);
        assertEquals(2, table.seats[0].role);
        assertEquals(1, table.seats[1].role);
        assertEquals(20, table.seats[0].hand.count);

        // Seat 0 starts from 200 gold; the other seats' gold is read here so only their change is
        // checked.
        int[] gold = {200, LordDatabase.getInstance().getGold(1), LordDatabase.getInstance().getGold(2)};
        table.seats[0].hand = group(3, 20, 21);
        table.seats[0].hand.finish();
        // Cards 0 and 2 are ranks 21 and 3, no legal shape, so the play is refused with the rules
        // toast and the hand keeps all three.
        tapCard(game, 0);
        tapCard(game, 2);
        Host.tap(game, 340, 322);
        assertEquals("出牌不符合规则", ShadowToast.getTextOfLatestToast());
        assertEquals(3, table.seats[0].hand.count);
        // Tapping card 2 again deselects the 3 and card 1 adds the 20, which makes the rocket; one
        // card stays in the hand.
        tapCard(game, 2);
        tapCard(game, 1);
        Host.tap(game, 340, 322);
        assertEquals(1, table.seats[0].hand.count);
        assertEquals(2, (int) ReflectionHelpers.getField(table, "turn"));
        SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(table, "sound"), "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.hj));

        // After both passes the table is empty, so the last 3 may be led alone and it ends the
        // game.
        Host.idle(2000);
        assertEquals(0, table.hand.count);
        tapCard(game, 0);
        Host.tap(game, 340, 322);
        assertEquals(3, table.phase);
        // Each farmer pays 10 × 3 × 2 = 60 and the landlord takes both payments: 200 + 120.
        assertEquals(200 + 2 * 10 * 3 * 2, LordDatabase.getInstance().getGold(0));
        assertEquals(gold[1] - 60, LordDatabase.getInstance().getGold(1));
        assertEquals(gold[2] - 60, LordDatabase.getInstance().getGold(2));
        LordDatabase.getInstance().init(game);
        assertEquals(1, GameHelper.findUnit(0).wins);
        assertEquals(1, GameHelper.findUnit(1).losses);
    }

    @Test
    public void aBidOfNoneFromAllDealsAgain() {
        dealToPlayer(table);
        // 250, 322 declines the bid; the hands are then cut to three cards so that 17 cards after
        // the idle can only come from a new deal.
        Host.tap(game, 250, 322);
        for (Seat seat : table.seats) {
            seat.hand = group(3, 4, 5);
        }
        Host.idle(2000);
        assertEquals(1, table.phase);
        for (Seat seat : table.seats) {
            assertEquals(17, seat.hand.count);
        }
    }

    @Test
    public void theTableShowsSeatsCardsAndControls() {
        dealToPlayer(table);
        // Pixels are checked at fixed points before and after the bid; 55, 375 lies on card 0 of
        // the 20-card hand, and its colour changes once that card is tapped.
        assertTrue(Host.shows(game, 360, 80, 0x3050b0));
        assertTrue(Host.shows(game, 205, 305, 0xd07020));
        Host.tap(game, 580, 322);
        assertTrue(Host.shows(game, 360, 80, 0xfafaf0));
        assertTrue(Host.shows(game, 110, 250, 0xe02020));
        assertTrue(Host.shows(game, 295, 305, 0xd07020));
        assertTrue(Host.shows(game, 55, 375, 0x1c6e3c));
        tapCard(game, 0);
        assertTrue(Host.shows(game, 55, 375, 0xfafaf0));
    }

    @Test
    public void aWinOffersAPointsCardAndTheResultPanelGoesOn() throws Exception {
        // One points card of kind 2 is stored so the win can offer it.
        Settings.getInstance().savePoints(2, 1);
        landlordWithRocket(game);
        winWithRocket(game);
        assertTrue(Host.message().contains("120"));
        // Accepting spends that card and pays the 120 of the win a second time: 200 + 120 + 120.
        Host.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(200 + 120 + 120, LordDatabase.getInstance().getGold(0));
        assertEquals(0, Settings.getInstance().getPoints(2));
        assertTrue(table.paused);

        fadeIn();
        // 601, 346 on the result panel brings the double-stake escape warning; declining keeps the
        // player at the table.
        Host.tap(game, 601, 346);
        assertTrue(Host.message().contains("逃跑要扣双倍游戏币"));
        Host.answer(AlertDialog.BUTTON_NEGATIVE);
        // With 40 gold the next game's entry of 50 is not met, so 677, 346 brings the entry prompt
        // and the table stays paused.
        LordDatabase.getInstance().saveGold(40, 0, 2);
        Host.tap(game, 677, 346);
        Host.idle(400);
        assertTrue(Host.message().contains("进入需要[50]游戏币"));
        assertTrue(table.paused);
        Host.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Host.shopShown(game));
        // 40, 20 falls on the shop's back image in its top-left corner, which removes the shop and
        // leaves GameView on top.
        Host.tap(Host.top(game), 40, 20);
        assertTrue(Host.top(game) instanceof GameView);
        // With 440 gold the same tap starts a new deal, phase 1.
        LordDatabase.getInstance().saveGold(440, 0, 2);
        fadeIn();
        Host.tap(game, 677, 346);
        Host.idle(400);
        assertEquals(1, table.phase);
    }

    @Test
    public void backOrLeavingPausesTheTableAndATouchGoesOn() {
        Host.idle(200);
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(table.paused);
        assertTrue(Host.shows(game, 100, 250, 0x0e3720));
        // While paused the 2000 ms idle lets no seat bid, so bids stays 0; any touch then resumes
        // the table.
        Host.idle(2000);
        assertEquals(0, (int) ReflectionHelpers.getField(table, "bids"));
        Host.tap(game, 400, 200);
        assertFalse(table.paused);

        // The activity's own pause also pauses the table.
        controller.pause();
        assertTrue(table.paused);
    }

    @Test
    public void escapeDuringAGameCostsTwiceTheStake() {
        landlordWithRocket(game);
        // 48, 28 asks to escape mid-game; accepting takes twice the stake, 2 × 10 × 3 = 60, counts
        // an escape and closes the activity.
        Host.tap(game, 48, 28);
        assertTrue(Host.message().contains("逃跑要扣双倍游戏币"));
        Host.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(200 - 2 * 10 * 3, LordDatabase.getInstance().getGold(0));
        LordDatabase.getInstance().init(game);
        assertEquals(1, GameHelper.findUnit(0).escapes);
        assertTrue(game.isFinishing());
    }
}
