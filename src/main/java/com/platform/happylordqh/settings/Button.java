/*
 * Keeps a button's position in base-layout units and its pressed, locked and disabled flags, and
 * draws the image that matches them. Touches are hit-tested in screen pixels by scaling the
 * position with GameConfig.scaleX and scaleY. Width and height come from the up image's bitmap,
 * which ImageLoader has already scaled to the screen, so only the position needs scaling.
 */
package com.platform.happylordqh.settings;

import android.graphics.Paint;
import android.view.MotionEvent;

import com.platform.happylordqh.data.GameConfig;

/**
 * An image button placed in base-layout units. Its images are up, down (pressed), locked and
 * disabled; three-image buttons use the third for both locked and disabled. A disabled or locked
 * button contains no point, so touches on it do nothing.
 */
public final class Button {
    private final Sprite[] images;
    private int x;
    private int y;
    private boolean pressed = false;
    private boolean locked = false;
    /**
     * Public and also set through setDisabled; draw and contains both read it directly.
     */
    public boolean disabled = false;

    public Button(String up, String down, String third, int x, int y, int group) {
        // The third image fills both slots 2 and 3, so locked and disabled look alike.
        this(up, down, third, third, x, y);
    }

    public Button(String up, String down, String third, String fourth, int x, int y) {
        this.images = new Sprite[] {ImageLoader.loadSprite(up, 0), ImageLoader.loadSprite(down, 0),
                ImageLoader.loadSprite(third, 0), ImageLoader.loadSprite(fourth, 0)};
        this.x = x;
        this.y = y;
    }

    public Button(String up, String down, String third, String fourth, int x, int y, byte mode) {
        this(up, down, third, fourth, x, y);
    }

    public final void draw(CanvasDrawer drawer, Paint paint) {
        // Locked wins over disabled, and disabled over pressed: a button that is locked and
        // pressed still shows image 2.
        int state = locked ? 2 : disabled ? 3 : pressed ? 1 : 0;
        drawer.drawSprite(images[state], x, y, paint);
    }

    /** Moves the button to x, y (base units) and draws it there, so its touch area follows. */
    public final void drawAt(CanvasDrawer drawer, Paint paint, int x, int y) {
        this.x = x;
        this.y = y;
        draw(drawer, paint);
    }

    /** x and y are screen pixels. */
    public final boolean contains(int x, int y) {
        // Half-open bounds: a button at 100 px that is 80 px wide takes x 100 to 179 but not 180.
        return !disabled && !locked && x >= getX() && x < getX() + getWidth() && y >= getY() && y < getY() + getHeight();
    }

    public final int getX() {
        return (int) (x * GameConfig.scaleX);
    }

    public final int getY() {
        return (int) (y * GameConfig.scaleY);
    }

    public final int getWidth() {
        // Loads the bitmap through the Sprite cache if it is not yet there, so calling this before
        // ImageLoader.init fails.
        return images[0].getBitmap().getWidth();
    }

    public final int getHeight() {
        return images[0].getBitmap().getHeight();
    }

    /** Pressed from the finger's down until its release. */
    public final void onTouch(MotionEvent event) {
        // Every other action, ACTION_MOVE included, leaves it pressed, even after the finger has
        // slid off the button.
        pressed = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
    }

    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public final void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Back to the up image, as a screen is released. */
    public final void reset() {
        pressed = false;
    }
}
