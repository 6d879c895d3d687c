/*
 * A TextView that scrolls one ScrollText on its own thread: run advances the text every 33 ms and
 * requests a redraw, and onDraw paints the optional background and then the text through a
 * CanvasDrawer. start launches the thread; stop, or passing the loop limit, ends it.
 */
package com.platform.happylordqh.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.TextView;

public final class ScrollTextView extends TextView
  implements Runnable
{
  Thread thread;
  private Sprite background = null;
  public ScrollText scrollText;
  /**
   * Volatile so that a stop() call from another thread is seen by the loop in run.
   */
  volatile boolean running = true;

  // scrolling stops after this many passes of the text
  private int maxTicks = 1000000;

  public ScrollTextView(Context context, String text)
  {
    super(context);
    this.scrollText = new ScrollText(text);
    this.background = new Sprite("gundong_bg.png", 1);
  }

  public ScrollTextView(Context context, String text, byte mode) {
    super(context);
    this.scrollText = new ScrollText(text);
    this.maxTicks = 100;
  }

  public final void start() {
    this.thread = new Thread(this);
    this.thread.start();
  }

  public final void stop()
  {
    this.running = false;
  }

  @Override
  protected final void onDraw(Canvas canvas)
  {
    CanvasDrawer drawer = new CanvasDrawer(canvas);
    if (this.background != null) {
      drawer.drawSprite(this.background, 0, 0, null);
    }
    this.scrollText.draw(drawer);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    // Returns true for every event, so touches are consumed here.
    return true;
  }

  @Override
  public final void run() {
    try {
      while (this.running) {
        postInvalidate();
        Thread.sleep(33L);
        this.scrollText.scroll();

        if (this.scrollText.getLoopCount() > this.maxTicks)
          this.running = false;
      }
    }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
}
