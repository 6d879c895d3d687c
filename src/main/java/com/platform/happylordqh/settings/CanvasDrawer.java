/*
 * Draws onto one Android Canvas, multiplying each position by GameConfig.scaleX and scaleY so
 * callers can pass base-layout coordinates. The canvas comes from the constructor or setCanvas and
 * must be set before any draw call.
 */
package com.platform.happylordqh.settings;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.platform.happylordqh.data.GameConfig;

// Draws with coordinates given in the base layout, scaled to the screen.
public final class CanvasDrawer
{
  private Canvas canvas = null;

  public CanvasDrawer() { }

  public CanvasDrawer(Canvas canvas)
  {
    this.canvas = canvas;
  }

  public final Canvas getCanvas() {
    return this.canvas;
  }

  public final void fillColor(int color)
  {
    this.canvas.drawColor(color);
  }

  /**
   * Works in raw screen pixels from the top-left corner; unlike the draw methods, width and height
   * are not scaled.
   */
  public final void clipRect(int width, int height)
  {
    this.canvas.clipRect(0, 0, width, height);
  }

  public final void drawScaledBitmap(Bitmap bitmap, float x, float y, Paint paint)
  {
    // Only the position is scaled, not the bitmap: with scaleX 1.5 an x of 100 lands at 150.
    this.canvas.drawBitmap(bitmap, GameConfig.scaleX * x, GameConfig.scaleY * y, paint);
  }

  public final void setCanvas(Canvas canvas)
  {
    this.canvas = canvas;
  }

  public final void drawSprite(Sprite sprite, int x, int y, Paint paint)
  {
    this.canvas.drawBitmap(sprite.getBitmap(), x * GameConfig.scaleX, y * GameConfig.scaleY, paint);
  }

  // The paint's current text size is scaled in place.
  public final void drawScaledText(String text, float x, float y, Paint paint)
  {
    paint.setTextSize(paint.getTextSize() * GameConfig.scaleX);
    this.canvas.drawText(text, GameConfig.scaleX * x, GameConfig.scaleY * y, paint);
  }

  // The paint's current text size is scaled in place.
  public final void drawTextAt(String text, int x, int y, Paint paint)
  {
    paint.setTextSize(paint.getTextSize() * GameConfig.scaleX);
    this.canvas.drawText(text, x * GameConfig.scaleX, y * GameConfig.scaleY, paint);
  }
}
