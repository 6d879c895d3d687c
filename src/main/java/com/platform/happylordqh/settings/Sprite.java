/*
 * Names an asset image plus a stretch factor and fetches its bitmap lazily through one static
 * cache. It goes through ImageLoader only on a miss, so a sprite costs nothing until it is first
 * drawn or measured.
 */
package com.platform.happylordqh.settings;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * An image file from the assets, scaled to the screen and optionally stretched. Bitmaps are shared
 * through one cache; after releaseAll a sprite loads its bitmap again when it is next drawn.
 */
public final class Sprite {
    private static final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private final String name;
    private final float stretchX;
    private final float stretchY;

    public Sprite(String name, int group) {
        this(name, 1.0f, 1.0f);
    }

    Sprite(String name, float stretchX, float stretchY) {
        this.name = name;
        this.stretchX = stretchX;
        this.stretchY = stretchY;
    }

    final Sprite stretched(float fx, float fy) {
        // Factors multiply: stretching a sprite at 2.0 by 1.5 gives 3.0.
        return new Sprite(name, stretchX * fx, stretchY * fy);
    }

    public final Bitmap getBitmap() {
        String key = name + "@" + stretchX + "x" + stretchY;
        // The lock is held across the load, so two threads that miss on the same key load it only
        // once.
        synchronized (cache) {
            Bitmap bitmap = cache.get(key);
            if (bitmap == null) {
                bitmap = ImageLoader.getInstance().loadBitmap(name);
                // The stretch applies to the already screen-scaled bitmap: a 100 px image at
                // scaleX 1.5 and stretchX 2 ends up 300 px wide.
                if (stretchX != 1.0f || stretchY != 1.0f) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * stretchX), Math.round(bitmap.getHeight() * stretchY), true);
                }
                cache.put(key, bitmap);
            }
            return bitmap;
        }
    }

    /** Drops every cached bitmap; sprites still in use reload theirs on demand. */
    public static void releaseAll() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
