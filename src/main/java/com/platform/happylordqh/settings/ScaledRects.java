/*
 * Builds a Rect from base-layout edges scaled by GameConfig, truncating each edge to an int: with
 * scaleX 1.5, a left of 7 becomes 10.
 */
package com.platform.happylordqh.settings;

import android.graphics.Rect;

import com.platform.happylordqh.data.GameConfig;

public final class ScaledRects
{
  public static Rect scaledRect(int left, int top, int right, int bottom)
  {
    int i = (int)(left * GameConfig.scaleX);
    int j = (int)(top * GameConfig.scaleY);
    int k = (int)(right * GameConfig.scaleX);
    int m = (int)(bottom * GameConfig.scaleY);
    return new Rect(i, j, k, m);
  }
}
