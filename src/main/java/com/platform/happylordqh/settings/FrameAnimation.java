/*
 * Loads a numbered series of sprites and returns one frame either by index or from the current
 * wall-clock time, which gives a looping animation without stored state.
 */
package com.platform.happylordqh.settings;

import android.graphics.Bitmap;

public final class FrameAnimation
{
  private Sprite[] frames = null;
  private int frameCount = 0;

  // Frames are loaded from files named prefix_1.ext to prefix_N.ext.
  public FrameAnimation(String prefix, String extension, int count)
  {
    this.frameCount = count;
    if (this.frameCount > 0) {
      this.frames = new Sprite[this.frameCount];
      for (int i = 0; i <= this.frameCount - 1; i++)
      {
        this.frames[i] = ImageLoader.loadSprite(prefix + "_" + (i + 1) + "." + extension, 3);
      }
    }
  }

  public final Bitmap currentFrame(int frameDuration)
  {
    // The frame index is elapsed milliseconds divided by frameDuration, wrapped by frameCount: at
    // 1234 ms with duration 100 and 4 frames, 12 % 4 gives frame 0.
    int i = (int)(System.currentTimeMillis() / frameDuration % this.frameCount);
    Bitmap bitmap = null;
    if ((i >= 0) && (i <= this.frameCount - 1)) {
      bitmap = this.frames[i].getBitmap();
    }
    return bitmap;
  }

  public final Bitmap frameAt(int index) {
    Bitmap bitmap = null;
    if ((index >= 0) && (index <= this.frameCount - 1))
    {
      bitmap = this.frames[index].getBitmap();
    }
    return bitmap;
  }
}
