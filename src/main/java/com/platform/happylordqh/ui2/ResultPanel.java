/*
 * Draws an end-of-round panel over the table that fades in after being shown and then accepts taps
 * on its back and next buttons. setShown(0) starts the fade, and each tick raises the shared
 * alpha. draw paints the backdrop, image, buttons and labels with that alpha, and handleTouch
 * ignores input until alpha reaches 255. Back sends message 1002 to ActivityTracker; next unpauses
 * the owning LordTable and hides the panel again.
 */
package com.platform.happylordqh.ui2;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.platform.happylordqh.activity.ActivityTracker;
import com.platform.happylordqh.activity.GameActivity;
import com.platform.happylordqh.ai.LordTable;
import com.platform.happylordqh.settings.Button;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.Sprite;

public final class ResultPanel {
    /**
     * Opacity from 0 to 255, shared by everything the panel draws.
     */
    private int alpha = 0;
    private Button backButton = null;
    private Sprite endImage = null;
    private LordTable game;
    private Button nextButton = null;
    /**
     * The time the fade started; 0 means no fade is running.
     */
    private long startTime;
    boolean visible = false;

    public ResultPanel(LordTable lordTable) {
        this.game = lordTable;
        this.visible = false;
        this.alpha = 0;
        this.startTime = 0;
        this.endImage = ImageLoader.getInstance().loadSprite("end.png", 3);
        GameActivity gameActivity = this.game.activity;
        this.backButton = new Button("back_up.png", "back_down.png", "back_down.png", 561, 326, 3);
        gameActivity = this.game.activity;
        this.nextButton = new Button("next_up.png", "next_down.png", "next_down.png", 642, 326, 3);
    }

    // Fades the panel in step by step once it is shown.
    public final void tick() {
        if (!this.visible) {
            return;
        }
        // At least one millisecond must pass after setShown before the first step. Each tick then
        // adds 50, so alpha goes 50, 100, 150, 200, 250 and is clamped to 255 on the sixth tick.
        if (this.startTime > 0 && System.currentTimeMillis() - this.startTime > 0) {
            this.alpha += 50;
            if (this.alpha > 255) {
                this.alpha = 255;
            }
        }
        // Clearing startTime stops further steps once the panel is fully opaque.
        if (this.alpha == 255) {
            this.startTime = 0;
        }
    }

    /**
     * 0 shows the panel and starts the fade. Any other value hides it and resets alpha to 0, so
     * the next show fades in from the start.
     */
    public final void setShown(int i) {
        if (i == 0) {
            this.visible = true;
            this.startTime = System.currentTimeMillis();
            return;
        }
        this.visible = false;
        this.startTime = 0;
        this.alpha = 0;
    }

    public final void draw(CanvasDrawer canvasDrawer) {
        if (this.visible) {
            Paint paint = new Paint();
            paint.setColor(Color.rgb(51, 7, 4));
            paint.setAlpha(this.alpha);
            // The full-screen backdrop is skipped while alpha is still 0.
            if (this.alpha > 0) {
                canvasDrawer.fillColor(-1342177280);
            }
            canvasDrawer.drawSprite(this.endImage, 101, 170, paint);
            this.backButton.draw(canvasDrawer, paint);
            this.nextButton.draw(canvasDrawer, paint);
            paint.setFlags(1);
            paint.setFakeBoldText(true);
            paint.setTextSize(22.0f);
            canvasDrawer.drawTextAt("本局得分:", 264, 265, paint);
            paint.setTextSize(22.0f);
            canvasDrawer.drawTextAt("总  成  绩:", 264, 310, paint);
            paint.setTextSize(22.0f);
            canvasDrawer.drawTextAt("---", 369, 266, paint);
            paint.setTextSize(22.0f);
            canvasDrawer.drawTextAt("---", 369, 310, paint);
        }
    }

    public final boolean handleTouch(MotionEvent motionEvent) {
        // Taps are ignored until the fade completes. After that, both buttons see every event
        // before the release check runs.
        if (this.visible && this.alpha >= 255) {
            this.backButton.onTouch(motionEvent);
            this.nextButton.onTouch(motionEvent);
            // Acts on finger release.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                if (this.backButton.contains(x, y)) {
                    ActivityTracker.getInstance().sendEmptyMessage(1002);
                } else if (this.nextButton.contains(x, y)) {
                    this.game.paused = false;
                    setShown(1);
                }
            }
        }
        // Reports the event as handled even while the panel is hidden.
        return true;
    }

    public final void release() {
        this.backButton.reset();
        this.nextButton.reset();
    }
}
