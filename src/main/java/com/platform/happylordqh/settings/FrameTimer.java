/*
 * Static helpers for timing a span of work: call markStart, then markEnd, then logElapsed, which
 * logs the difference under PF_TAG only when debug is true.
 */
package com.platform.happylordqh.settings;

import android.util.Log;

public final class FrameTimer
{
  private static long startTime = 0L;
  private static long endTime = 0L;
  private static long elapsed = 0L;
  private static boolean debug = false;

  public static void markStart() { startTime = System.currentTimeMillis(); }

  public static void logElapsed(String label)
  {
    elapsed = endTime - startTime;
    if (debug)
      Log.i("PF_TAG", label + "绘制时长:" + elapsed);
  }

  public static void markEnd()
  {
    endTime = System.currentTimeMillis();
  }
}
