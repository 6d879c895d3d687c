/*
 * Puts the app into a known starting state and drives it under Robolectric. setUp resets the
 * static game state and Settings and binds a MusicService whose tracks can play, and title brings
 * MainActivity to its title screen. The remaining methods tap, advance the main looper, read
 * dialogs and started activities, and sample drawn pixels. Coordinates are in base-layout units,
 * converted with GameConfig.scaleX and scaleY, so tests call setUp and then title first.
 */
package com.platform.happylordqh;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.platform.happylordqh.activity.MainActivity;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.data.MusicService;
import com.platform.happylordqh.settings.GameHelper;
import com.platform.happylordqh.settings.Settings;
import com.platform.pay.mm.PayHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the host does for the app under test: a fresh process, the music service, touches and time. */
public final class Host {
    /**
     * Raw resource ids, used only to build the android.resource data sources that
     * ShadowMediaPlayer is given media info for.
     */
    public static final int BEGIN_MUSIC = 2131034113;
    public static final int GAME_MUSIC = 2131034141;
    public static MusicService music;

    /** A fresh process: statics as at start, Settings read anew, MusicService bound with playable tracks. */
    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Statics survive between tests in one JVM, so each one is set back by hand.
        GameConfig.playlist = null;
        GameConfig.rankList = null;
        GameConfig.currentRoom = 0;
        GameConfig.playlistSizes = new int[] {6, 12, 24, 48, 96, 192};
        GameConfig.seatUserIds = new int[] {1, -1, -1};
        GameConfig.prizeModes = new int[] {0, -1, 0, -1, 0, -1};
        GameHelper.shuffledNames = null;
        // A private static set by name through reflection, so a rename in MainActivity breaks this
        // only at run time.
        ReflectionHelpers.setStaticField(MainActivity.class, "screenState", 0);
        PayHelper.getInstance().setPaid(false);
        restartSettings(app);
        for (int id : new int[] {BEGIN_MUSIC, GAME_MUSIC}) {
            // Registers a 60000 ms track for each id so the shadow player has media info for that
            // source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.platform.happylordqh/" + id),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        music = Robolectric.setupService(MusicService.class);
        // Makes a bindService for MusicService connect to this instance, so the test and the app
        // share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), music.onBind(null));
        return app;
    }

    /** Settings as a new process reads them from its preferences. */
    public static void restartSettings(Application app) {
        // Clearing the context first makes init read the stored preferences again, as a new
        // process would.
        ReflectionHelpers.setField(Settings.getInstance(), "context", null);
        Settings.getInstance().init(app);
    }

    /** MainActivity past its logo, on the title screen. */
    public static MainActivity title() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sets the private tick counter to 6 so the logo is skipped; TitleScreenTest waits for
        // tick above 5 to see the title.
        ReflectionHelpers.setField(content(activity), "tick", 6);
        idle(0);
        return activity;
    }

    public static boolean playing(String track) {
        // Reads MusicService's private players map, keyed by track name such as "begin music". An
        // unknown name makes get return null and isPlaying throw.
        return ((android.media.MediaPlayer) ((java.util.HashMap) ReflectionHelpers.getField(music, "players")).get(track)).isPlaying();
    }

    /** A finger down and up at x, y in base-layout units. */
    public static void tap(View view, int x, int y) {
        // Base units to screen pixels, e.g. x 505 at scaleX 1.5 gives 757.5.
        float px = x * GameConfig.scaleX;
        float py = y * GameConfig.scaleY;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
        // Up comes 50 ms after down at the same point, so the view sees one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        // Runs what the tap posted to the main looper before the test reads the result.
        idle(0);
    }

    /** A tap that reaches the activity's own onTouchEvent when no view takes it. */
    public static void tap(Activity activity, int x, int y) {
        tap(activity.getWindow().getDecorView(), x, y);
    }

    public static View content(Activity activity) {
        return ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The view shown over all others. */
    public static View top(Activity activity) {
        android.view.ViewGroup root = activity.findViewById(android.R.id.content);
        // The last child of the content frame, because views added later stack above earlier ones.
        return root.getChildAt(root.getChildCount() - 1);
    }

    public static boolean shopShown(Activity activity) {
        return top(activity).getClass().getName().startsWith(PayHelper.class.getName());
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits, up to thirty seconds, until a thread of the app has made the condition true. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of 100 ms make the thirty seconds. On timeout it returns quietly and leaves
        // the caller's assert to fail.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        // Runs on the main looper what the other thread posted.
        idle(0);
    }

    /** The activity that from started, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each started activity can be taken only
        // once.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Whether the colour at x, y (base units) is expected, give or take image compression. */
    public static boolean shows(Activity activity, int x, int y, int expected) {
        int actual = pixel(activity, x, y);
        // Shifts 0, 8 and 16 compare blue, green and red, each within 8: 0x204068 matches
        // 0x204060, but 0x204070 does not.
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs((actual >> shift & 0xff) - (expected >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    /** The message of the dialog shown last. */
    public static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Clicks a button of the dialog shown last. */
    public static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    /** The colour at x, y (base units) of the activity's screen as drawn now. */
    public static int pixel(Activity activity, int x, int y) {
        View view = activity.getWindow().getDecorView();
        // Draws the whole decor view afresh, so the sample reflects the state at this call.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Alpha is masked off, so expected colours are written as 0xRRGGBB.
        return bitmap.getPixel((int) (x * GameConfig.scaleX), (int) (y * GameConfig.scaleY)) & 0xffffff;
    }
}
