/*
 * Checks MainActivity's title screen: the logo and then the title with begin music, the music
 * toggle and its persistence, both exit prompts, the unpaid shop and paid purchases. It also
 * checks that Settings and LordDatabase values survive Host.setUp, which resets statics and
 * rereads Settings as a new process would. Colours are sampled at base-layout points through
 * Host.shows.
 */
package com.platform.happylordqh.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.view.KeyEvent;

import com.platform.happylordqh.Host;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Settings;
import com.platform.happylordqh.ui.MainView;
import com.platform.pay.mm.PayHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
public class TitleScreenTest {
    private Application app;

    @Before
    public void setUp() {
        app = Host.setUp();
    }

    @Test
    public void startShowsTheLogoThenTheTitleWithBeginMusic() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup the logo is up, dark grey at 100, 100.
        assertTrue(Host.shows(activity, 100, 100, 0x202020));
        // Waits for the app's own thread to move tick past 5, rather than setting it as Host.title
        // does.
        Host.await(() -> (int) ReflectionHelpers.getField(Host.content(activity), "tick") > 5);
        // Samples the background and each title button, among them start at 505, 345 and music at
        // 655, 385.
        assertTrue(Host.shows(activity, 300, 100, 0x1e5a32));
        assertTrue(Host.shows(activity, 720, 60, 0xe0b020));
        assertTrue(Host.shows(activity, 505, 345, 0xe07020));
        assertTrue(Host.shows(activity, 697, 324, 0xc03090));
        assertTrue(Host.shows(activity, 48, 441, 0x3070d0));
        assertTrue(Host.shows(activity, 655, 385, 0x30a050));
        // The start track is begin music, and game music stays silent.
        assertEquals("begin music", GameConfig.startTrack);
        assertTrue(Host.playing("begin music"));
        assertFalse(Host.playing("game music"));
    }

    @Test
    public void musicButtonTurnsMusicAndSoundOffAndOnAndKeepsTheChoice() {
        MainActivity activity = Host.title();
        // The music button turns both music and sound off and greys its image to 0x808080.
        Host.tap(Host.content(activity), 677, 408);
        assertFalse(Settings.getInstance().isMusicOn());
        assertFalse(Settings.getInstance().isSoundOn());
        assertFalse(Host.playing("begin music"));
        assertTrue(Host.shows(activity, 655, 385, 0x808080));

        // After Settings is reread, music is still off, so the choice was stored; a second tap
        // turns both back on and restarts begin music.
        Host.restartSettings(app);
        assertFalse(Settings.getInstance().isMusicOn());
        Host.tap(Host.content(activity), 677, 408);
        assertTrue(Settings.getInstance().isMusicOn());
        assertTrue(Settings.getInstance().isSoundOn());
        assertTrue(Host.playing("begin music"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = Host.title();
        // The Back key and the exit button at 48, 458 show different prompts; NEGATIVE keeps the
        // activity and POSITIVE finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("是否退出游戏?", Host.message());
        Host.answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        Host.tap(Host.content(activity), 48, 458);
        assertEquals("确定退出游戏吗?", Host.message());
        Host.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shopSellsNothingUnpaidAndBackReturnsToTheTitle() {
        MainActivity activity = Host.title();
        // 697, 346 opens the shop. Its item at 40, 170 fails to pay while PayHelper is unpaid, so
        // gold stays at the starting 200.
        Host.tap(Host.content(activity), 697, 346);
        assertTrue(Host.shopShown(activity));
        Host.tap(Host.top(activity), 40, 170);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(200, LordDatabase.getInstance().getGold(0));
        // Back closes the shop first, leaving MainView on top instead of finishing the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Host.top(activity) instanceof MainView);
    }

    @Test
    public void paidPurchasesGrantTheirItems() {
        MainActivity activity = Host.title();
        // Once paid, buyItem succeeds at once. Items 0, 7, 10 and 13 together add 2000 gold (200
        // to 2200) and 1500 guanjunfen (10 to 1510), leave 10 points of kind 3, and unlock tier 3
        // while tier 2 stays locked.
        PayHelper.getInstance().setPaid(true);
        PayHelper.getInstance().buyItem(activity, 0);
        PayHelper.getInstance().buyItem(activity, 7);
        PayHelper.getInstance().buyItem(activity, 10);
        PayHelper.getInstance().buyItem(activity, 13);
        assertEquals(2200, LordDatabase.getInstance().getGold(0));
        assertEquals(10, Settings.getInstance().getPoints(3));
        assertEquals(1510, LordDatabase.getInstance().getGuanjunfen());
        assertFalse(Settings.getInstance().isLocked(3));
        assertTrue(Settings.getInstance().isLocked(2));
    }

    @Test
    public void storedDataOutlastsARestart() {
        // Starting values are 200 gold and 10 guanjunfen.
        Host.title();
        assertEquals(200, LordDatabase.getInstance().getGold(0));
        assertEquals(10, LordDatabase.getInstance().getGuanjunfen());
        Settings.getInstance().setMusicOn(false);
        Settings.getInstance().savePoints(5, 4);
        // A single recordLevel for level 2 reads back after the restart as 1 championship out of 1
        // total.
        Settings.getInstance().recordLevel(2, 1, 0, 0);
        Settings.getInstance().unlock(4);
        LordDatabase.getInstance().saveGold(12345, 0, 1);
        LordDatabase.getInstance().setGuanjunfen(77);

        // setUp resets statics and rereads Settings, so only stored data can carry these values
        // over.
        Host.setUp();
        Host.title();
        assertFalse(Settings.getInstance().isMusicOn());
        assertEquals(4, Settings.getInstance().getPoints(5));
        assertEquals(1, Settings.getInstance().getLevelStats(2).championships);
        assertEquals(1, Settings.getInstance().getLevelStats(2).total);
        assertFalse(Settings.getInstance().isLocked(4));
        assertEquals(12345, LordDatabase.getInstance().getGold(0));
        assertEquals(77, LordDatabase.getInstance().getGuanjunfen());
        // setUp nulled GameConfig.playlist, so its first entry, with wins of 1, was reloaded from
        // storage.
        assertEquals(1, GameConfig.playlist.get(0).wins);
    }
}
