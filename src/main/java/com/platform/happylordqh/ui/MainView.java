/*
 * Title screen view. While IntroThread counts tick up to 6, it shows a logo, then the background,
 * the title and the play, shop, exit and music buttons. The view and its thread share the
 * package-private tick field. Drawing and touch both branch on tick > 5, so touches during the
 * logo are swallowed. A touch goes to the first button under the finger for pressed feedback and a
 * partial redraw. On lift, the same hit test runs the action: opening the menu, the pay view or an
 * exit confirmation, or toggling music and sound together.
 */
package com.platform.happylordqh.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.platform.happylordqh.activity.MainActivity;
import com.platform.happylordqh.settings.Button;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.FrameTimer;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.Settings;
import com.platform.happylordqh.settings.Sprite;

public final class MainView extends View {
    /**
     * Package-private so the exit dialog listeners can reach the hosting activity. It is cast to
     * MainActivity, so the view must be created by that activity.
     */
    Context context = null;
    private Sprite bgImage = null;
    private Sprite titleImage = null;
    
    private Button musicOnButton = null;
    private Button musicOffButton = null;
    
    private Button playButton = null;
    private Button shopButton = null;
    private Button backButton = null;

    private Sprite logoImage = null;

    /**
     * Written by IntroThread. Values 0 to 5 mean the logo is still showing.
     */
    int tick = 0;

    private IntroThread introThread = null;

    public MainView(Context context) {
        super(context);
        this.context = context;

        bgImage = ImageLoader.getInstance().loadSprite("mainbg.jpg", 1);
        titleImage = ImageLoader.getInstance().loadSprite("tebie_txt.png", 1);

        playButton = new Button("play_up.png", "play_down.png", "play_down.png", 495, 339, 1);
        backButton = new Button("back_up.png", "back_down.png", "back_down.png", 8, 438, 1);
        // The music on and off buttons share one position. Only the one matching the current music
        // setting is drawn or hit-tested.
        musicOnButton = new Button("music_on_up.png", "music_on_down.png", "music_on_down.png", 647, 378, 1);
        musicOffButton = new Button("music_off_up.png", "music_off_down.png", "music_off_down.png", 647,
                378, 1);
        shopButton = new Button("shop_up.png", "shop_down.png", "shop_down.png", 647, 321, 1);

        logoImage = ImageLoader.getInstance().loadSprite("xuanyou_logo.jpg", 1);

        // The timer starts as soon as the view is constructed.
        introThread = new IntroThread(this);
        introThread.start();
    }

    /**
     * Resets all five buttons, including the music button that is currently hidden.
     */
    public void resetButtons() {
        playButton.reset();
        backButton.reset();
        musicOnButton.reset();
        musicOffButton.reset();
        shopButton.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The start is marked on every frame, but the end is marked and logged only on frames that
        // draw the menu screen.
        FrameTimer.markStart();
        CanvasDrawer drawer = new CanvasDrawer(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        // Clears the whole frame to black before any sprite is drawn.
        drawer.fillColor(Color.BLACK);

        if (tick <= 5) {
            drawer.drawSprite(logoImage, 0, 0, paint);

            super.onDraw(canvas);

        } else {
            drawer.drawSprite(bgImage, 0, 0, paint);

            drawer.drawSprite(titleImage, 650, 30, paint);

            playButton.draw(drawer, paint);
            shopButton.draw(drawer, paint);
            backButton.draw(drawer, paint);
            // Only one music button is shown, chosen by the current music setting.
            if (!Settings.getInstance().isMusicOn()) 
            {
                musicOffButton.draw(drawer, paint);
            } 
            else 
            {
                musicOnButton.draw(drawer, paint);
            }
            
            super.onDraw(canvas);

            FrameTimer.markEnd();
            FrameTimer.logElapsed("MainView");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // During the logo every event is consumed without effect.
        if (tick > 5) {

            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();

            // Only the first button under the finger gets the event, in the order play, shop,
            // back, then the visible music button. The redraw covers just that button's rectangle.
            if (playButton.contains(x, y)) {

                playButton.onTouch(motionEvent);
                postInvalidate(playButton.getX(), playButton.getY(), playButton.getX() + playButton.getWidth(), playButton
                        .getY()
                        + playButton.getHeight());
            } else if (shopButton.contains(x, y)) {

                shopButton.onTouch(motionEvent);
                postInvalidate(shopButton.getX(), shopButton.getY(), shopButton.getX() + shopButton.getWidth(), shopButton
                        .getY()
                        + shopButton.getHeight());
            } else if (backButton.contains(x, y)) {

                backButton.onTouch(motionEvent);
                postInvalidate(backButton.getX(), backButton.getY(), backButton.getX() + backButton.getWidth(),
                        backButton.getY() + backButton.getHeight());
            } else if (musicOnButton.contains(x, y) && Settings.getInstance().isMusicOn()) {
                musicOnButton.onTouch(motionEvent);
                postInvalidate(musicOnButton.getX(), musicOnButton.getY(), musicOnButton.getX()
                        + musicOnButton.getWidth(), musicOnButton.getY() + musicOnButton.getHeight());
            } else if (musicOffButton.contains(x, y) && !Settings.getInstance().isMusicOn()) {
                musicOffButton.onTouch(motionEvent);
                postInvalidate(musicOffButton.getX(), musicOffButton.getY(), musicOffButton.getX()
                        + musicOffButton.getWidth(), musicOffButton.getY() + musicOffButton.getHeight());
            }

            // Actions fire on lift and are tested against the lift position, so sliding off a
            // button before lifting runs nothing.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (playButton.contains(x, y)) {

                    ((MainActivity) context).openMenu();
                } else if (shopButton.contains(x, y)) {
                	((MainActivity) context).showPayView();
                } else if (backButton.contains(x, y)) {

                    // Negative choice redraws the view through CancelExitListener. Positive choice
                    // finishes the activity through ConfirmExitListener.
                    new AlertDialog.Builder(context).setTitle("\u6e29\u99a8\u63d0\u793a").setMessage("\u786e\u5b9a\u9000\u51fa\u6e38\u620f\u5417?").setNegativeButton(
                            "\u5426", new CancelExitListener(this)).setPositiveButton("\u662f",
                            new ConfirmExitListener(this)).show();
                } else if (musicOnButton.contains(x, y) && Settings.getInstance().isMusicOn()) {
                    // Turning music off also turns sound off and pauses the track named "begin
                    // music" through the activity's music service.
                    Settings.getInstance().setMusicOn(false);
                    Settings.getInstance().setSoundOn(false);

                    ((MainActivity) context).musicController.service.pauseTrack("begin music", true);
                } else if (musicOffButton.contains(x, y) && !Settings.getInstance().isMusicOn()) {
                    // Turning music back on also restores sound and plays the same track.
                    Settings.getInstance().setMusicOn(true);
                    Settings.getInstance().setSoundOn(true);

                    ((MainActivity) context).musicController.service.playTrack("begin music");
                }
            }
            // Both branches return true, so the view keeps getting every later event of the
            // gesture, including the lift.
            return true;
        }
        return true;
    }
}
