/*
 * Reads images from the app's assets through a singleton that holds the Context, decodes them and
 * scales them to the screen. Sprite calls loadBitmap on a cache miss, and scaleSprite returns a
 * stretched Sprite that loads lazily the same way.
 */
package com.platform.happylordqh.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.platform.happylordqh.data.GameConfig;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads image files from the assets. Bitmaps are scaled to the screen on loading, since
 * CanvasDrawer scales only positions. init must run before the first load.
 */
public final class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    /**
     * Null until init; loadBitmap reads the assets through it.
     */
    private Context context = null;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public final void init(Context context) {
        this.context = context;
    }

    /**
     * Creates the Sprite without loading anything, so this works before init; the file is read on
     * the first getBitmap.
     */
    public static Sprite loadSprite(String name, int group) {
        return new Sprite(name, group);
    }

    public final Bitmap loadBitmap(String name) {
        try {
            InputStream stream = context.getAssets().open(name);
            try {
                return scaleBitmap(BitmapFactory.decodeStream(stream));
            } finally {
                // Closes the stream whether decoding returns or throws.
                stream.close();
            }
        } catch (IOException e) {
            // A missing asset becomes an unchecked exception, so callers such as Sprite.getBitmap
            // need no try.
            throw new IllegalStateException("missing image " + name, e);
        }
    }

    /** Scales a bitmap by the screen's scaleX and scaleY, e.g. 100 px wide at scaleX 1.5 gives 150. */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        // Rounded, then held at 1 or more, because createScaledBitmap needs positive sizes. E.g. a
        // 1 px side at scaleX 0.4 rounds to 0 and is kept at 1.
        int width = Math.max(1, Math.round(bitmap.getWidth() * GameConfig.scaleX));
        int height = Math.max(1, Math.round(bitmap.getHeight() * GameConfig.scaleY));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The same image stretched by fx and fy on top of the screen scale. */
    public final Sprite scaleSprite(Sprite sprite, float fx, float fy) {
        return sprite.stretched(fx, fy);
    }
}
