/*
 * Runs league matches through the same GameActivity, setting the room and the number of entrants
 * before the start and winning each game with FreePlayTest's rocket helpers. After a win the table
 * moves to phase 4 and a standings view takes the content. Taps on its bottom row at y 430 move on
 * to the next game, the final, the lottery or the result, and the tests check scores, placement,
 * prizes, points cards and the back key at each step. GameConfig and the stored settings are
 * static, so each test sets playlistSizes and prizeModes before start builds the activity.
 */
package com.platform.happylordqh.ai;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.platform.happylordqh.Host;
import com.platform.happylordqh.activity.GameActivity;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.data.LevelStats;
import com.platform.happylordqh.data.PlayerRecord;
import com.platform.happylordqh.settings.GameHelper;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Settings;
import com.platform.happylordqh.ui.CompetitionView;
import com.platform.happylordqh.ui.LotteryView;
import com.platform.happylordqh.ui.ResultView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LeagueTest {
    GameActivity game;
    LordTable table;

    @Before
    public void setUp() {
        Host.setUp();
        Host.title();
        GameConfig.currentRoom = 1;
    }

    private void start(int players) {
        // Set before start so the match the activity builds has this many entrants.
        GameConfig.playlistSizes[0] = players;
        game = FreePlayTest.start(0).get();
        table = game.gameView.table;
    }

    /** The player wins the game as landlord with the rocket; the standings follow. */
    private void win() {
        FreePlayTest.landlordWithRocket(game);
        FreePlayTest.winWithRocket(game);
        // The longer idle lets the result pass and the standings view replace the table.
        Host.idle(2500);
    }

    private void tapStandings(int x) {
        Host.tap(Host.content(game), x, 430);
    }

    /** The back key pressed and released. */
    private void back() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // idle(0) runs what the key handling posted, such as a dialog, before the test checks it.
        Host.idle(0);
    }

    @Test
    public void aGameMovesTheTableScoresAndTheStandingsFollow() {
        start(6);
        int online = 0;
        for (PlayerRecord player : GameConfig.playlist) {
            // Only three of the six entrants are seated in the game, and findUnit(2) is at table
            // 1.
            online += player.inGame ? 1 : 0;
        }
        assertEquals(3, online);
        assertEquals(1, GameHelper.findUnit(2).tableNumber);
        win();
        assertEquals(4, table.phase);
        assertEquals(720, LordDatabase.getRoleScore(0));
        assertEquals(540, LordDatabase.getRoleScore(1));
        assertEquals(540, LordDatabase.getRoleScore(2));
        int others = 0;
        for (PlayerRecord player : GameConfig.playlist) {
            // The three entrants not in the game have scores too, 1800 in all, though only this
            // table is played by taps.
            others += player.inGame ? 0 : player.score;
        }
        assertEquals(1800, others);
        assertTrue(Host.content(game) instanceof CompetitionView);
        // The grid that is the content's second child lists all six entrants, and findUnitIndex(0)
        // of 0 places the player first.
        assertEquals(6, ((GridView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1)).getAdapter().getCount());
        assertEquals(0, GameHelper.findUnitIndex(0));
    }

    @Test
    public void pointsCardsAreSpentAndMultiplyAWin() {
        start(6);
        win();
        Settings.getInstance().savePoints(2, 1);
        Settings.getInstance().savePoints(3, 1);
        // The three taps at x 746 go down the rows of points cards; with no 5× card held, the last
        // one brings a buy offer, and accepting it ends in the unpaid toast.
        Host.tap(Host.content(game), 746, 136);
        Host.tap(Host.content(game), 746, 236);
        Host.tap(Host.content(game), 746, 336);
        assertTrue(Host.message().contains("5倍积分卡]0张"));
        Host.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        // Going on to the next game spends both held cards, of kinds 2 and 3.
        tapStandings(170);
        assertTrue(Host.content(game) instanceof GameView);
        assertEquals(0, Settings.getInstance().getPoints(2));
        assertEquals(0, Settings.getInstance().getPoints(3));
        win();
        // The second win adds 120 × 5 to the 720 of the first.
        assertEquals(720 + 120 * 5, LordDatabase.getRoleScore(0));
    }

    @Test
    public void theUpperHalfGoesOnToTheFinalAndIsPlaced() {
        start(6);
        // Three games make the first round: after the third, tapping 170 leaves the table in phase
        // 4, and 330 moves on to a final of three entrants.
        for (int game = 0; game < 3; game++) {
            win();
            tapStandings(170);
        }
        assertEquals(4, table.phase);
        tapStandings(330);
        assertEquals(3, GameConfig.playlist.size());
        assertEquals(3, GameConfig.rankList.size());
        assertEquals(600 + 96, LordDatabase.getRoleScore(0));
        for (int game = 0; game < 3; game++) {
            win();
            tapStandings(170);
        }
        // roundState 2 marks the finished match; the champion gets 500 gold and 10 guanjunfen, and
        // one title in one match is recorded.
        assertEquals(2, table.roundState);
        assertEquals(200 + 500, LordDatabase.getInstance().getGold(0));
        assertEquals(10 + 10, LordDatabase.getInstance().getGuanjunfen());
        LevelStats stats = Settings.getInstance().getLevelStats(0);
        assertEquals(1, stats.championships);
        assertEquals(1, stats.total);
    }

    @Test
    public void aPlayerOutOfTheUpperHalfGoesToTheResult() {
        start(6);
        win();
        tapStandings(170);
        win();
        tapStandings(170);
        // Zeroing the player's score before the last game of the round keeps it out of the upper
        // half even after a win.
        LordDatabase.setRoleScore(0, 0);
        win();
        assertEquals(2, table.roundState);
        assertEquals(1, Settings.getInstance().getLevelStats(0).total);
        assertEquals(0, Settings.getInstance().getLevelStats(0).championships);
        // Once the player is out, 170 leaves the standings up and 491 opens the result, with a
        // place of 4 or lower and no gold.
        tapStandings(170);
        assertTrue(Host.content(game) instanceof CompetitionView);
        tapStandings(491);
        ResultView result = (ResultView) Host.content(game);
        assertTrue(result.rank >= 4);
        assertEquals(200, LordDatabase.getInstance().getGold(0));
    }

    @Test
    public void theChampionSpinsTheLotteryAndTheResultScreenWorks() throws Exception {
        // Prize mode 2 makes the champion spin the lottery.
        GameConfig.prizeModes[0] = 2;
        // With three entrants, the three games of the first round end the match, so 650 then leads
        // to the lottery.
        start(3);
        for (int game = 0; game < 3; game++) {
            win();
            tapStandings(170);
        }
        tapStandings(650);
        LotteryView lottery = (LotteryView) Host.content(game);
        assertEquals(1, table.roundState);
        // Back while the lottery is shown does not close the activity.
        back();
        assertFalse(game.isFinishing());
        int gold = LordDatabase.getInstance().getGold(0);
        int guanjunfen = LordDatabase.getInstance().getGuanjunfen();
        Host.tap(lottery, 399, 430);
        // The first tap spins the lottery, and the second, made only after finished is set, shows
        // the result.
        Host.await(() -> ReflectionHelpers.<Boolean>getField(lottery, "finished"));
        Host.tap(lottery, 399, 430);
        ResultView result = (ResultView) Host.content(game);
        assertEquals(1, result.rank);
        // Whatever the prize, the changes in gold and guanjunfen add up to rewardAmount, and
        // rewardType is 0 or 1.
        assertEquals(result.rewardAmount, LordDatabase.getInstance().getGold(0) - gold
                + LordDatabase.getInstance().getGuanjunfen() - guanjunfen);
        assertTrue(result.rewardType == 0 || result.rewardType == 1);
        assertEquals(0, Settings.getInstance().getPhone());

        // The result screen's bottom buttons: 229 shows the share message, 399 the feedback
        // message and 564 closes the activity.
        Host.tap(result, 229, 441);
        assertTrue(Host.message().contains("分享功能"));
        Host.tap(result, 399, 441);
        assertEquals("反馈服务暂不可用。", Host.message());
        Host.tap(result, 564, 441);
        assertTrue(game.isFinishing());
    }

    @Test
    public void backAsksToGiveUpTheFeeDuringTheMatchAndLeavesAfterIt() {
        start(3);
        win();
        back();
        // During the match, back warns that the entry fee is lost; declining keeps the player in
        // the match.
        assertTrue(Host.message().contains("报名费就打水漂"));
        Host.answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        // Two more games end the three-game match of three entrants, after which back leaves
        // without asking.
        for (int game = 0; game < 2; game++) {
            tapStandings(170);
            win();
        }
        assertEquals(2, table.roundState);
        back();
        assertTrue(game.isFinishing());
    }
}
