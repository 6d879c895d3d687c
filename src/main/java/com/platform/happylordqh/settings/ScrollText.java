package com.platform.happylordqh.settings;

import android.graphics.Paint;

import com.platform.happylordqh.data.GameConfig;

/**
 * The x position moves left by speed on every scroll call and wraps once the text is past the left
 * edge.
 */
public final class ScrollText
{
  private String text;
  private float posX;
  private float baseY;
  private float speed;
  private float textWidth;
  private Paint paint;
  private int loopCount = 0;

  public ScrollText(String text)
  {
    this.text = text;
    this.posX = 0.0F;
    this.baseY = 24.0F;
    this.speed = 2.0F;

    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setFakeBoldText(true);
    this.paint.setFlags(1);
    this.paint.setColor(-1);
    this.paint.setTextSize(20.0F);
    // Measured at the unscaled size 20, here and on each setText, for the off-screen test in
    // scroll().
    this.textWidth = this.paint.measureText(this.text);
  }

  public final int getLoopCount() {
    return this.loopCount;
  }

  public final void draw(CanvasDrawer drawer)
  {
    // reset before drawing, the drawer scales the size in place
    this.paint.setTextSize(20.0F);
    drawer.drawScaledText(this.text, this.posX, this.baseY, this.paint);
  }

  public final void setText(String text)
  {
    this.text = text;
    this.paint.setTextSize(20.0F);
    this.textWidth = this.paint.measureText(this.text);
    // Restarts near the left edge but keeps the loop count.
    this.posX = 20.0F;
  }

  public final void scroll()
  {
    this.posX -= this.speed;
    // once fully out on the left, restart from the right edge
    if (this.posX < -this.textWidth) {
      this.loopCount += 1;
      this.posX = (GameConfig.scaleX * 411.0F);
    }
  }
}
