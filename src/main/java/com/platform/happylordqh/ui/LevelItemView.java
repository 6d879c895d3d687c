package com.platform.happylordqh.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Sprite;

/**
 * One row of the level list: name, coin and champion-point requirements, and a medal. level
 * indexes roleNames, goldThresholds and championScoreThresholds, so each must be at least as long as roleNames.
 */
public final class LevelItemView extends View {
  private int level = 0;
  private Sprite levelBar = null;
  private Sprite medalIcon = null;

  public LevelItemView(Context context, int level) {
    super(context);
    this.level = level;
    levelBar = ImageLoader.loadSprite("level_bar.png", 1);

    medalIcon = ImageLoader.loadSprite("jiangzhang.png", 1);
  }

  @Override
  protected final void onDraw(Canvas c) {
    CanvasDrawer drawer = new CanvasDrawer(c);
    Paint p = new Paint();
    p.setAntiAlias(true);
    p.setColor(Color.BLACK);

    // Odd rows get the stripe background
    switch (this.level % 2) {
      case 1:
        drawer.drawSprite(levelBar, 45, 0, null);
    }

    p.setTextSize(25.0F);
    drawer.drawTextAt(GameConfig.roleNames[this.level], 60, 30, p);

    p.setTextSize(25.0F);
    drawer.drawTextAt(String.valueOf(GameConfig.goldThresholds[this.level]) + "币", 220, 30, p);

    p.setTextSize(25.0F);
    drawer.drawTextAt(String.valueOf(GameConfig.championScoreThresholds[this.level]) + "冠军分", 400, 30, p);

    // Medal shown when the player meets both entry requirements
    if ((LordDatabase.getInstance().getGold(0) >= GameConfig.goldThresholds[this.level]) &&
        (LordDatabase.getInstance().getGuanjunfen() >= GameConfig.championScoreThresholds[this.level])) {
      drawer.drawSprite(this.medalIcon, 610, 5, null);
    }
    super.onDraw(c);
  }
}
