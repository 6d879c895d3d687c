/*
 * Runs a whole card game on the main thread: updateFrame reschedules itself every 200 ms and, once
 * the delay counter runs out, calls step, which deals, lets a computer seat bid or play, or
 * settles the game. The player's bids and plays arrive through handleTouch and go through the same
 * placeBid, play and pass, so both paths share turn, bid, doubling and the play on the table.
 * Settlement writes gold or match scores through LordDatabase. League progress hands off to
 * GameActivity screens, which call back into playRound, continueRound, startLottery and
 * showResult.
 */
package com.platform.happylordqh.ai;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.platform.happylordqh.activity.ActivityTracker;
import com.platform.happylordqh.activity.GameActivity;
import com.platform.happylordqh.cards.Card;
import com.platform.happylordqh.cards.CardGroup;
import com.platform.happylordqh.cards.CardTracker;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.data.LevelStats;
import com.platform.happylordqh.data.PlayerRecord;
import com.platform.happylordqh.data.SoundManager;
import com.platform.happylordqh.settings.Button;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.GameHelper;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Settings;
import com.platform.happylordqh.settings.Sprite;
import com.platform.happylordqh.ui2.CardDialog;
import com.platform.happylordqh.ui2.ResultPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The card table. A game runs from the deal through the bid (1 to 3 points) and the play to an
 * empty hand; turns run seat 0 → 2 → 1. In free play (room 0) gold moves by the tier's base; in a
 * league match (room 1) the seats' match scores move by the room's stake, three games a round, and
 * the upper half goes on until three are left for the final. updateFrame drives it on the main
 * thread.
 */
public final class LordTable {
    /**
     * Frame period; wait counts frames, so a wait of 3 gives about 600 ms before the next action.
     */
    private static final int FRAME_MS = 200;
    /**
     * Multiplier values for the three checkboxes that playRound receives, in the same order.
     */
    private static final int[] CARD_KINDS = {2, 3, 5};
    /**
     * Indexed by cardType; in play, the single and pair sounds get a rank suffix appended.
     */
    private static final String[] PLAY_SOUNDS = {"", "huojian", "zhadan", "dan", "dui", "three", "three1", "three2",
            "danshun", "twoshun", "threeshun", "feiji", "feiji", "four2", "four2"};
    private static final String[] BID_LABELS = {"不叫", "1分", "2分", "3分"};

    public GameActivity activity;
    /**
     * Seat 0 is the player, and each seat's index equals its position.
     */
    public Seat[] seats = {new Seat(0), new Seat(1), new Seat(2)};
    /** The play on the table, empty when the seat on turn leads. */
    public CardGroup hand = new CardGroup();
    /**
     * Seat whose play is on the table; the trick ends when the turn comes back to it.
     */
    public int lastPlayerIndex = -1;
    public CardTracker cardTracker = new CardTracker();
    /** Holds the table: paused by the player, or the free-play result panel is up. */
    public boolean paused = false;
    /** 0 before the deal, 1 the bid, 2 the play, 3 the game is over, 4 league standings shown. */
    public int phase = 0;
    /** League: 0 the match runs, 1 the lottery is on, 2 the match is over. */
    public int roundState = 0;

    private final View view;
    private final boolean league;
    private final int level;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            updateFrame();
        }
    };
    private boolean running = true;
    /**
     * Frames left before step runs again.
     */
    private int wait = 0;
    private int turn = 0;
    /**
     * Highest bid so far and the seat that made it; bidder stays -1 until some seat bids above 0.
     */
    private int bid = 0;
    private int bidder = -1;
    /**
     * Bids made in this deal; the third one ends the bidding.
     */
    private int bids = 0;
    /**
     * Doubled by every bomb or rocket played, and multiplies the settlement.
     */
    private int doubling = 1;
    private int round = 1;
    /**
     * League games played in the current round; the third one ends the round.
     */
    private int gamesThisRound = 0;
    /**
     * Multiplier for the player's next league win; reset to 1 after each league game.
     */
    private int cardFactor = 1;
    private CardGroup bottom = new CardGroup();
    /**
     * Raised flags for the player's cards, by index in the hand; 20 is the largest hand, 17 cards
     * plus the three bottom cards.
     */
    private final boolean[] chosen = new boolean[20];
    private final SoundManager sound;
    private final ResultPanel resultPanel;
    private final Sprite background = ImageLoader.loadSprite("table_bg.jpg", 3);
    private final Sprite cardFace = ImageLoader.loadSprite("card_face.png", 3);
    private final Sprite cardBack = ImageLoader.loadSprite("card_back.png", 3);
    private final Sprite landlordMark = ImageLoader.loadSprite("dizhu.png", 3);
    private final Button[] bidButtons = new Button[4];
    private final Button playButton = tableButton(290);
    private final Button passButton = tableButton(410);
    private final Button backButton = new Button("back_up.png", "back_down.png", "back_down.png", 8, 8, 3);

    public LordTable(GameActivity activity, View view) {
        this.activity = activity;
        this.view = view;
        this.league = GameConfig.currentRoom == 1;
        this.level = activity.level;
        // Bid buttons sit 110 units apart starting at 200, matching the positions where draw puts
        // their labels.
        for (int i = 0; i < 4; i++) {
            bidButtons[i] = tableButton(200 + 110 * i);
        }
        sound = new SoundManager(activity);
        resultPanel = new ResultPanel(this);
        GameConfig.rankList = new ArrayList<PlayerRecord>();
        seatPlayers();
    }

    private static Button tableButton(int x) {
        return new Button("table_btn_up.png", "table_btn_down.png", "table_btn_down.png", x, 300, 3);
    }

    /** One frame: the seat on turn acts when its delay has run out, then the view redraws. */
    public final void updateFrame() {
        // Dropping any pending frame first keeps a single self-rescheduling chain, even when
        // updateFrame is called while a frame is still queued.
        handler.removeCallbacks(frame);
        // After stop or release, the loop ends here and is never posted again.
        if (!running) {
            return;
        }
        // While paused, the counter is not decremented. When the player is on turn step does
        // nothing, so wait keeps falling and step is retried every frame until a touch acts.
        if (!paused && --wait <= 0) {
            step();
        }
        resultPanel.tick();
        view.postInvalidate();
        handler.postDelayed(frame, FRAME_MS);
    }

    private void step() {
        if (phase == 0) {
            deal();
        } else if (phase == 3) {
            afterGame();
        } else if (turn != 0 && phase == 1) {
            int strength = seats[turn].hand.score();
            // Example: a strength of 8 wants 2; if the bid is already 2 or more, the seat bids 0,
            // since only a higher bid counts.
            int want = strength >= 10 ? 3 : strength >= 7 ? 2 : strength >= 4 ? 1 : 0;
            placeBid(turn, want > bid ? want : 0);
        } else if (turn != 0 && phase == 2) {
            CardGroup selected = new CardGroup();
            // The planner's choice is played only when it is made of the seat's own cards, is a
            // legal type and beats the table.
            if (new CardPlanner(seats[turn], this).decidePlay(selected) > 0 && allowed(turn, selected)) {
                play(turn, selected);
            } else if (hand.count == 0) {
                CardGroup lowest = new CardGroup();
                lowest.addCard(seats[turn].hand.cards[seats[turn].hand.count - 1]);
                play(turn, lowest);
            } else {
                pass(turn);
            }
        }
    }

    /** The table at the start of a match or round: the player and two others, marked as in game. */
    private void seatPlayers() {
        // Every record's inGame flag is cleared before the new table is picked.
        for (PlayerRecord player : GameConfig.playlist) {
            player.inGame = false;
        }
        LordDatabase.pickLandlordAndFriends();
        // findUnit(i) is also what drawSeat uses to name seat i.
        for (int i = 0; i < 3; i++) {
            GameHelper.findUnit(i).tableNumber = 1;
        }
    }

    private void deal() {
        // Arrays.asList writes through to the array, so shuffling the list shuffles the deck.
        List<Card> deck = Arrays.asList(Card.deck());
        Collections.shuffle(deck);
        for (Seat seat : seats) {
            seat.hand = new CardGroup();
            seat.role = 0;
            seat.bid = -1;
            seat.play = new CardGroup();
            seat.passed = false;
        }
        // Dealing round-robin gives each seat 17 cards; the last three become the bottom.
        for (int i = 0; i < 51; i++) {
            seats[i % 3].hand.addCard(deck.get(i));
        }
        bottom = new CardGroup(deck.subList(51, 54).toArray(new Card[3]), 3);
        for (Seat seat : seats) {
            // Sorts each hand highest first; the lowest-card fallback in step and fillLowestSingle
            // rely on this order.
            seat.hand.finish();
        }
        hand = new CardGroup();
        cardTracker.reset();
        Arrays.fill(chosen, false);
        bid = 0;
        bidder = -1;
        bids = 0;
        doubling = 1;
        // The first bidder is random; after that, bidding follows the turn order.
        turn = (int) (Math.random() * 3);
        phase = 1;
        wait = 3;
        sound.playSound("begin");
    }

    /** A bid of 0 to 3; after three bids, or a bid of 3, the highest bidder takes the three cards. */
    private void placeBid(int seat, int value) {
        seats[seat].bid = value;
        bids++;
        sound.playSound(value == 0 ? "bujiao" : value + "fen");
        if (value > bid) {
            bid = value;
            bidder = seat;
        }
        wait = 3;
        // Bidding continues until a seat bids 3 or all three have bid; turns go 0, 2, 1.
        if (bid < 3 && bids < 3) {
            turn = (seat + 2) % 3;
        } else if (bid == 0) {
            phase = 0;
        } else {
            for (Seat each : seats) {
                each.role = each.position == bidder ? 2 : 1;
            }
            // The bidder takes the bottom and leads. appendGroup re-sorts the hand, so the old
            // chosen indexes no longer fit and are cleared.
            seats[bidder].hand.appendGroup(bottom);
            Arrays.fill(chosen, false);
            phase = 2;
            turn = bidder;
            lastPlayerIndex = bidder;
        }
    }

    /** A play of a legal type, made of the seat's own cards, that beats the table or leads. */
    private boolean allowed(int seat, CardGroup play) {
        // Works on a copy so the hand is left untouched. Each card of the play must come out of
        // the copy, which rejects cards the seat lacks and a card listed twice.
        CardGroup rest = new CardGroup(seats[seat].hand.cards, seats[seat].hand.count);
        for (int i = 0; i < play.count; i++) {
            int before = rest.count;
            rest.removeCard(play.cards[i]);
            if (rest.count == before) {
                return false;
            }
        }
        // Any legal type may lead on an empty table; otherwise beats decides.
        return play.cardType() != 0 && (hand.count == 0 || play.beats(hand));
    }

    private void play(int seat, CardGroup play) {
        // Sorting puts the main part first, so cards[0] carries the triple's or pair's rank when
        // the sound is named and the play is drawn.
        play.sort();
        for (int i = 0; i < play.count; i++) {
            seats[seat].hand.removeCard(play.cards[i]);
        }
        hand = play;
        lastPlayerIndex = seat;
        cardTracker.record(play);
        int type = play.cardType();
        // Rocket and bomb types double the stake.
        if (type <= 2) {
            doubling *= 2;
        }
        int rank = play.cards[0].rank;
        // Only single and pair sounds take the rank, and the jokers use their own suffixes.
        String name = rank == 20 ? "xw" : rank == 21 ? "dw" : play.cards[0].label().toLowerCase();
        sound.playSound(PLAY_SOUNDS[type] + (type == 3 || type == 4 ? name : ""));
        seats[seat].play = play;
        // Emptying the hand ends the game before the turn moves on.
        if (seats[seat].hand.count == 0) {
            gameOver(seat);
            return;
        }
        nextTurn(seat);
    }

    private void pass(int seat) {
        sound.playSound(Math.random() < 0.5 ? "pass1" : "pass2");
        nextTurn(seat);
        // If the next seat holds the play on the table, nextTurn has already cleared every mark,
        // and this flag stays false too.
        seats[seat].passed = turn != lastPlayerIndex;
    }

    /** The next seat's turn; when it made the play on the table, everyone passed and it leads. */
    private void nextTurn(int seat) {
        // (seat + 2) % 3 gives the order 0, 2, 1.
        turn = (seat + 2) % 3;
        if (turn == lastPlayerIndex) {
            hand = new CardGroup();
            cardTracker.clearTable();
        }
        for (Seat each : seats) {
            // When a trick ends, every seat's shown play is cleared; otherwise only the play the
            // incoming seat showed last time round.
            if (turn == lastPlayerIndex || each.position == turn) {
                each.play = new CardGroup();
                each.passed = false;
            }
        }
        wait = 3;
    }

    /** The room's base stake: the league's stake or the free-play tier's base. */
    private int baseStake() {
        return league ? GameConfig.stakes[level] : GameConfig.roomBases[level];
    }

    private void gameOver(int winner) {
        phase = 3;
        // The winning side is either the landlord alone or both farmers together.
        boolean landlordWon = seats[winner].role == 2;
        // Example: base 10, bid 3 and one bomb (doubling 2) give a unit of 60. A winning landlord
        // gets +120 and each farmer -60; the signs flip when the farmers win.
        int unit = baseStake() * bid * doubling;
        int playerGain = 0;
        for (int i = 0; i < 3; i++) {
            boolean won = (seats[i].role == 2) == landlordWon;
            int gain = (seats[i].role == 2 ? 2 : 1) * unit * (won ? 1 : -1);
            if (league) {
                // In the league, match scores move, and only a win by the player is multiplied by
                // the points cards chosen in playRound.
                LordDatabase.setRoleScore(LordDatabase.getRoleScore(i) + (i == 0 && gain > 0 ? gain * cardFactor : gain), i);
            } else {
                // Free play writes gold, passing 1 for a win and -1 for a loss.
                LordDatabase.getInstance().saveGold(LordDatabase.getInstance().getGold(i) + gain, i, won ? 1 : -1);
            }
            playerGain = i == 0 ? gain : playerGain;
        }
        sound.playMusic(playerGain > 0 ? "win" : "lose");
        if (league) {
            cardFactor = 1;
            gamesThisRound++;
            // Standings are refreshed after every league game, before afterGame checks them.
            GameHelper.assignRandomStats(level, round);
            GameHelper.assignGroupRanks();
            GameHelper.sortRoster();
            // Ten frames, about two seconds, before afterGame shows the next screen.
            wait = 10;
            return;
        }
        // A free-play win opens a CardDialog only while points of kind 2 or 3 are held.
        if (playerGain > 0 && (Settings.getInstance().getPoints(2) > 0 || Settings.getInstance().getPoints(3) > 0)) {
            new CardDialog(activity, playerGain);
        }
        // Pausing stops step, so afterGame waits while the result panel is up.
        resultPanel.setShown(0);
        paused = true;
    }

    /** Free play: a new game, or the shop offer when the gold is short. League: the standings. */
    private void afterGame() {
        if (!league) {
            // Short of the room fee, the table stays paused behind the enter dialog instead of
            // dealing.
            if (LordDatabase.getInstance().getGold(0) < GameConfig.roomFees[level]) {
                activity.showEnterDialog();
                resultPanel.setShown(0);
                paused = true;
            } else {
                deal();
            }
            return;
        }
        phase = 4;
        // With fewer than three games played, the round continues.
        if (gamesThisRound < 3) {
            activity.showMode(0);
        } else if (GameConfig.playlist.size() <= 3 || GameHelper.isLeaderInRearHalf()) {
            // Read before finishMatch, so the screen choice uses the roster as it stood.
            boolean finalOver = GameConfig.playlist.size() <= 3;
            finishMatch();
            activity.showMode(finalOver ? 2 : 3);
        } else {
            activity.showMode(1);
        }
    }

    /** Prizes for placings 1 to 3 as ResultView shows them, and the placing counted. */
    private void finishMatch() {
        roundState = 2;
        // The placing is the player's index in the sorted roster plus one.
        int rank = GameHelper.findUnitIndex(0) + 1;
        // Example: a prize of 1000 pays 1000, 200 and 50 for first to third place.
        int[] gold = {GameConfig.championGoldPrizes[level], GameConfig.championGoldPrizes[level] / 5, GameConfig.championGoldPrizes[level] / 20};
        if (rank <= 3) {
            LordDatabase.getInstance().saveGold(LordDatabase.getInstance().getGold(0) + gold[rank - 1], 0, 2);
        }
        if (rank == 1) {
            LordDatabase.getInstance().setGuanjunfen(LordDatabase.getInstance().getGuanjunfen() + GameConfig.championScorePrizes[level]);
        }
        LevelStats stats = Settings.getInstance().getLevelStats(level);
        Settings.getInstance().recordLevel(level, stats.championships + (rank == 1 ? 1 : 0), stats.secondPlaces + (rank == 2 ? 1 : 0),
                stats.thirdPlaces + (rank == 3 ? 1 : 0));
    }

    /** The next game of the round, with the points cards checked for it spent. */
    public final void playRound(boolean[] cardSelected) {
        // Starts from 0 so that only spent cards add; with none spent it becomes 1. Example: the
        // first and third boxes ticked, with points held, give 2 + 5 = 7.
        cardFactor = 0;
        for (int i = 0; i < 3; i++) {
            int kind = CARD_KINDS[i];
            // A ticked box with no points left is ignored and costs nothing.
            if (cardSelected[i] && Settings.getInstance().getPoints(kind) > 0) {
                Settings.getInstance().savePoints(kind, Settings.getInstance().getPoints(kind) - 1);
                cardFactor += kind;
            }
        }
        cardFactor = Math.max(cardFactor, 1);
        activity.restoreBoard();
        // Phase 0 with a wait of 1 deals on the next frame.
        phase = 0;
        wait = 1;
    }

    /** The next round: the lower half leaves, a tenth of the score is carried, new tablemates. */
    public final void continueRound(boolean[] cardSelected) {
        // Order matters: the roster is trimmed and scaled before the round count moves on and the
        // new table is seated.
        GameHelper.moveExcessToReserve();
        GameHelper.scaleStats();
        round++;
        gamesThisRound = 0;
        seatPlayers();
        playRound(cardSelected);
    }

    public final void startLottery() {
        roundState = 1;
        activity.showLotteryView();
    }

    /** The result screen for the player's placing, with the lottery prize when there was one. */
    public final void showResult(int rewardType, int rewardAmount) {
        roundState = 2;
        activity.showResult(GameHelper.findUnitIndex(0) + 1, rewardType, rewardAmount);
    }

    public final void pauseTable() {
        paused = true;
        view.postInvalidate();
    }

    /** Leaving the table; during a game the escape costs twice the stake. */
    public final void stop() {
        if (phase == 1 || phase == 2) {
            // A bid of 0 still counts as 1.
            int stake = GameConfig.roomBases[level] * Math.max(bid, 1) * doubling;
            // Twice the stake is taken from the player's gold.
            LordDatabase.getInstance().saveGold(LordDatabase.getInstance().getGold(0) - 2 * stake, 0, 0);
        }
        running = false;
    }

    public final void release() {
        running = false;
        handler.removeCallbacks(frame);
        sound.release();
        resultPanel.release();
    }

    public final void handleTouch(MotionEvent event) {
        // After a free-play game, the result panel takes every touch.
        if (phase == 3 && !league) {
            resultPanel.handleTouch(event);
            return;
        }
        boolean up = event.getAction() == MotionEvent.ACTION_UP;
        // While paused, every touch is swallowed, and lifting the finger resumes play.
        if (paused) {
            paused = !up;
            return;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Each button under the finger gets the raw event for its pressed look.
        for (Button button : new Button[] {backButton, playButton, passButton, bidButtons[0], bidButtons[1], bidButtons[2], bidButtons[3]}) {
            if (button.contains(x, y)) {
                button.onTouch(event);
            }
        }
        // Back is checked first, so it works on any turn and in any phase; it reaches GameActivity
        // as message 1002 through ActivityTracker.
        if (up && backButton.contains(x, y)) {
            ActivityTracker.getInstance().sendEmptyMessage(1002);
        } else if (up && turn == 0 && phase == 1) {
            for (int value = 0; value < 4; value++) {
                // A bid of 0 is always accepted; higher values must beat the current bid, matching
                // the buttons that draw greys out.
                if (bidButtons[value].contains(x, y) && (value == 0 || value > bid)) {
                    placeBid(0, value);
                }
            }
        } else if (up && turn == 0 && phase == 2) {
            if (playButton.contains(x, y)) {
                playChosen();
            } else if (passButton.contains(x, y) && hand.count > 0) {
                Arrays.fill(chosen, false);
                pass(0);
            } else {
                // Touches are converted from screen pixels to the 800-unit base layout before hit
                // testing.
                chooseCardAt(x / GameConfig.scaleX, y / GameConfig.scaleY);
            }
        }
        view.postInvalidate();
    }

    private void playChosen() {
        CardGroup play = new CardGroup();
        // Collects by index, so chosen must match the hand's current order.
        for (int i = 0; i < seats[0].hand.count; i++) {
            if (chosen[i]) {
                play.addCard(seats[0].hand.cards[i]);
            }
        }
        if (play.count > 0 && allowed(0, play)) {
            Arrays.fill(chosen, false);
            play(0, play);
        } else {
            Toast.makeText(activity, "出牌不符合规则", Toast.LENGTH_SHORT).show();
        }
    }

    /** Left edge of the player's card i, in base units; cards overlap so that all fit. */
    private int cardLeft(int i) {
        int count = seats[0].hand.count;
        // Example: 20 cards give a step of min(40, 680 / 19) = 35 and a first left edge of (800 -
        // 60 - 665) / 2 = 37; 17 cards give a step of 40 and start at 50.
        int step = count > 1 ? Math.min(40, 680 / (count - 1)) : 0;
        return (800 - 60 - step * (count - 1)) / 2 + step * i;
    }

    private void chooseCardAt(float x, float y) {
        // Tests from the last card down, because later cards are drawn on top of earlier ones.
        for (int i = seats[0].hand.count - 1; i >= 0; i--) {
            // A chosen card is drawn 20 units higher, and its hit box moves with it.
            int top = chosen[i] ? 360 : 380;
            if (x >= cardLeft(i) && x < cardLeft(i) + 60 && y >= top && y < top + 84) {
                chosen[i] = !chosen[i];
                sound.playSound("playcard");
                return;
            }
        }
    }

    public final void draw(CanvasDrawer drawer) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        drawer.drawSprite(background, 0, 0, paint);
        for (int i = 0; i < bottom.count; i++) {
            // The bottom is shown face down until the bidding ends.
            if (phase > 1) {
                drawCard(drawer, bottom.cards[i], 310 + 62 * i, 8);
            } else {
                drawer.drawSprite(cardBack, 310 + 62 * i, 8, paint);
            }
        }
        text(drawer, "底分" + baseStake() + "  叫分" + bid + "  倍数" + doubling, 520, 30, Color.WHITE);
        drawSeat(drawer, 1, 10, 130, 150, 150);
        drawSeat(drawer, 2, 660, 130, 580, 150);
        drawSeat(drawer, 0, 10, 300, 300, 230);
        for (int i = 0; i < seats[0].hand.count; i++) {
            drawCard(drawer, seats[0].hand.cards[i], cardLeft(i), chosen[i] ? 360 : 380);
        }
        if (turn == 0 && phase == 1) {
            for (int value = 0; value < 4; value++) {
                // Values from 1 up to the current bid are greyed out.
                bidButtons[value].setDisabled(value > 0 && value <= bid);
                drawButton(drawer, bidButtons[value], BID_LABELS[value], 200 + 110 * value);
            }
        } else if (turn == 0 && phase == 2) {
            drawButton(drawer, playButton, "出牌", 290);
            drawButton(drawer, passButton, "不出", 410);
        }
        backButton.draw(drawer, paint);
        // After a game, the result panel covers the table, so no pause overlay is drawn.
        if (paused && phase != 3) {
            drawer.fillColor(0x80000000);
            text(drawer, "游戏已暂停，点击屏幕继续", 270, 240, Color.WHITE);
        }
        resultPanel.draw(drawer);
    }

    /** Name, gold (league: match score), cards left, landlord mark, bid, and this turn's play (seat 2's last card at playX). */
    private void drawSeat(CanvasDrawer drawer, int seat, int x, int y, int playX, int playY) {
        PlayerRecord player = GameHelper.findUnit(seat);
        // In the league this shows the record's match score; in free play, the seat's stored gold.
        int money = league ? player.score : LordDatabase.getInstance().getGold(seat);
        text(drawer, player.nickname, x, y, Color.YELLOW);
        text(drawer, (league ? "积分" : "金币") + money, x, y + 26, Color.WHITE);
        if (seat != 0) {
            text(drawer, "剩" + seats[seat].hand.count + "张", x, y + 52, Color.WHITE);
        }
        if (seats[seat].role == 2) {
            drawer.drawSprite(landlordMark, x + 80, y - 70, null);
        }
        if (phase == 1 && seats[seat].bid >= 0) {
            text(drawer, BID_LABELS[seats[seat].bid], playX, playY + 40, Color.YELLOW);
        } else if (seats[seat].passed) {
            text(drawer, "不出", playX, playY + 40, Color.YELLOW);
        }
        // Seat 2's cards grow leftward so that the last one ends at playX; the other seats grow
        // rightward from it.
        int left = seat == 2 ? playX - 22 * (seats[seat].play.count - 1) : playX;
        for (int i = 0; i < seats[seat].play.count; i++) {
            drawCard(drawer, seats[seat].play.cards[i], left + 22 * i, playY);
        }
    }

    private void drawCard(CanvasDrawer drawer, Card card, int x, int y) {
        drawer.drawSprite(cardFace, x, y, null);
        int color = card.isRed() ? Color.RED : Color.BLACK;
        text(drawer, card.label(), x + 4, y + 22, color);
        if (card.rank < 20) {
            // The glyph order matches Card's suit numbering, and jokers show no suit.
            text(drawer, String.valueOf("♠♥♣♦".charAt(card.suit)), x + 4, y + 44, color);
        }
    }

    private void drawButton(CanvasDrawer drawer, Button button, String label, int x) {
        button.draw(drawer, null);
        text(drawer, label, x + 28, 330, Color.WHITE);
    }

    private static void text(CanvasDrawer drawer, String text, int x, int y, int color) {
        // A new Paint on every call, so colors never carry over from one text to the next.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTextSize(20.0f);
        drawer.drawTextAt(text, x, y, paint);
    }
}
