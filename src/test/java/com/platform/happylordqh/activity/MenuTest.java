/*
 * Drives the menu reached from the title screen with taps in base-layout units, then checks which
 * screen, dialog, toast or activity results. Each test starts from Host.setUp and the title
 * screen, so gold, Settings and the GameConfig statics begin at their defaults. menu() taps the
 * title's start button and builds the MenuActivity it launched. Tap points match the 800x480
 * layout set in Config.
 */
package com.platform.happylordqh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.platform.happylordqh.Host;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.ScrollTextView;
import com.platform.happylordqh.settings.Settings;
import com.platform.happylordqh.ui.CompetitionView2;
import com.platform.happylordqh.ui.MainView;
import com.platform.happylordqh.ui.MenuView;
import com.platform.happylordqh.ui.RankView;
import com.platform.happylordqh.ui.RuleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuTest {
    private MainActivity title;

    @Before
    public void setUp() {
        // Resets first so the title is built on default statics.
        Host.setUp();
        title = Host.title();
    }

    private MenuActivity menu() {
        // The start button at 505, 345; TitleScreenTest checks its colour at that point.
        Host.tap(Host.content(title), 505, 345);
        return Host.next(title, MenuActivity.class);
    }

    @Test
    public void menuShowsBothPagesAndItsButtonsWork() {
        MenuActivity menu = menu();
        ViewGroup root = menu.findViewById(android.R.id.content);
        assertTrue(root.getChildAt(0) instanceof MenuView);
        // Child 2 is the scrolling text view; child 1 is not checked.
        assertTrue(root.getChildAt(2) instanceof ScrollTextView);
        assertEquals(2, menu.levelList.getAdapter().getCount());
        assertTrue(Host.shows(menu, 110, 50, 0x204060));

        // Choosing the second tier sets both GameConfig.currentRoom and the list selection to 1.
        // Setting the selection back to 0 and idling returns currentRoom to 0, so the list drives
        // the room.
        Host.tap(menu.mainView, 420, 60);
        assertEquals(1, GameConfig.currentRoom);
        assertEquals(1, menu.getSelectedLevelPosition());
        menu.levelList.setSelection(0);
        Host.idle(0);
        assertEquals(0, GameConfig.currentRoom);

        // 750, 30 starts LevelActivity, and Host.next throws if a different activity was started.
        Host.tap(menu.mainView, 750, 30);
        Host.next(menu, LevelActivity.class);
        Host.tap(menu.mainView, 675, 30);
        assertTrue(Host.shopShown(menu));
        // Tapping 40, 20 on the shop closes it and leaves the scrolling text on top; 200, 45 is a
        // second way into the same shop.
        Host.tap(Host.top(menu), 40, 20);
        assertTrue(Host.top(menu) instanceof ScrollTextView);
        Host.tap(menu.mainView, 200, 45);
        assertTrue(Host.shopShown(menu));

        // Back finishes with RESULT_OK, and handing that result to the title puts MainView back as
        // its content.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(menu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        shadowOf(title).receiveResult(new android.content.Intent(title, MenuActivity.class), Activity.RESULT_OK, null);
        assertTrue(Host.content(title) instanceof MainView);
    }

    @Test
    public void freePlayTierIsLockedShortOrStarted() throws Exception {
        MenuActivity menu = menu();
        // The tier at 321, 130 is still locked; with PayHelper unpaid, buying it fails with a
        // toast and leaves it locked.
        Host.tap(menu.levelList, 321, 130);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(Settings.getInstance().isLocked(2));

        Host.tap(menu.levelList, 146, 130);
        // Input and scrolling stay off while the game loads on another thread, and come back once
        // the started activity is taken and the looper idled.
        assertTrue(menu.mainView.inputLocked);
        assertFalse(menu.levelList.scrollEnabled);
        Host.await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        GameActivity game = Host.next(menu, GameActivity.class);
        assertEquals(0, game.level);
        Host.idle(0);
        assertFalse(menu.mainView.inputLocked);
        assertTrue(menu.levelList.scrollEnabled);

        // 40 gold is under the 50 this tier asks, so a prompt appears instead of the game, and its
        // positive button opens the shop.
        LordDatabase.getInstance().saveGold(40, 0, 2);
        Host.tap(menu.levelList, 146, 130);
        assertTrue(Host.message().contains("进入需要[50]游戏币"));
        Host.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Host.shopShown(menu));
    }

    @Test
    public void levelScreenShowsRanksWithMedalsAndGoesBack() {
        // Built directly rather than through the menu, so only the state from Host.setUp applies.
        ActivityController<LevelActivity> screen = Robolectric.buildActivity(LevelActivity.class).setup();
        LevelActivity level = screen.get();
        ViewGroup root = level.findViewById(android.R.id.content);
        assertEquals(25, ((GridView) root.getChildAt(1)).getAdapter().getCount());
        Host.idle(0);
        // The medal colour shows in the first row at 654, 85 but not in the next row at 654, 133.
        assertTrue(Host.shows(level, 654, 85, 0xffc000));
        assertFalse(Host.shows(level, 654, 133, 0xffc000));
        assertTrue(Host.content(level) instanceof RankView);
        // Pausing stops the begin music and resuming starts it again.
        screen.pause();
        assertFalse(Host.playing("begin music"));
        screen.resume();
        assertTrue(Host.playing("begin music"));
        // The bottom-left button finishes the screen.
        Host.tap(Host.content(level), 48, 441);
        assertTrue(level.isFinishing());
    }

    @Test
    public void leagueRoomChecksGoldAndGuanjunfenThenChargesTheFee() throws Exception {
        MenuActivity menu = menu();
        // Setting the room by hand and syncing makes the list show the league tier before it is
        // tapped.
        GameConfig.currentRoom = 1;
        menu.syncLevelSelection();
        Host.idle(0);
        Host.tap(menu.levelList, 190, 40);
        CompetitionView2 room = (CompetitionView2) Host.content(menu);
        // 283, 399 opens the rules, and 68, 447 on the rules goes back to the same room.
        Host.tap(room, 283, 399);
        assertTrue(Host.content(menu) instanceof RuleView);
        Host.tap(Host.content(menu), 68, 447);
        assertTrue(Host.content(menu) instanceof CompetitionView2);

        // The default 200 gold is short of 5000, so the gold check comes first. With 10000 gold
        // but 1 guanjunfen, the second check asks for 2.
        Host.tap(room, 619, 399);
        assertTrue(Host.message().contains("进入需要[5000]游戏币"));
        LordDatabase.getInstance().saveGold(10000, 0, 2);
        LordDatabase.getInstance().setGuanjunfen(1);
        Host.tap(room, 619, 399);
        assertTrue(Host.message().contains("进入需要[2]冠军分"));

        // With enough of both the room loads; entry costs 100 gold (10000 to 9900) and 5
        // guanjunfen (10 to 5), and the game starts at level 0.
        LordDatabase.getInstance().setGuanjunfen(10);
        Host.tap(room, 619, 399);
        assertTrue(room.loading);
        Host.await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(9900, LordDatabase.getInstance().getGold(0));
        assertEquals(5, LordDatabase.getInstance().getGuanjunfen());
        assertEquals(0, Host.next(menu, GameActivity.class).level);
    }
}
