/*
 * Loads ten digit bitmaps once and draws a number as a row of them, with GameHelper splitting the
 * number into digits and CanvasDrawer placing each in base-layout coordinates.
 */
package com.platform.happylordqh.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

public final class DigitImages
{
  private Context context = null;
  private Bitmap[] digits = null;

  // Loads the drawables prefix_0 to prefix_9.
  public DigitImages(Context context, String prefix)
  {
    this.context = context;
    this.digits = new Bitmap[10];
    InputStream stream = null;
    for (int i = 0; i <= 9; i++) {
      int id = this.context.getResources().getIdentifier(prefix + "_" + i, "drawable", this.context.getPackageName());
      stream = this.context.getResources().openRawResource(id);
      Bitmap bitmap = BitmapFactory.decodeStream(stream, null, null);
      // Index i holds the image for digit i, which drawDigits relies on when it indexes by digit
      // value.
      this.digits[i] = ImageLoader.scaleBitmap(bitmap);
      try {
        stream.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public final void drawDigits(CanvasDrawer drawer, Paint paint, int number, int x, int y, int spacing)
  {
    int count = GameHelper.digitCount(number);
    // A count of -1 from digitCount means nothing is drawn.
    if (count != -1)
    {
      for (int i = 0; i <= count - 1; i++) {
        int digit = GameHelper.digitAt(number, i);
        // Each digit takes 27 base units plus spacing; with spacing 3, digits land at x, x+30 and
        // x+60.
        drawer.drawScaledBitmap(this.digits[digit], (spacing + 27) * i + x, y, paint);
      }
    }
  }
}
