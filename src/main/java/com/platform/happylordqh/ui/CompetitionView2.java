/*
 * Shows the detail page of the competition mode chosen in the hosting MenuActivity, with its
 * title, entry requirements, fees, player count, prizes and the player's first, second and third
 * place counts, plus help, level-list, play and back buttons. onDraw reads selectedLevel from the
 * activity on every frame and uses it to index the GameConfig arrays and modeTitles, so it must
 * stay within 0..8. Touches give press feedback on the button under the finger and act only on
 * release. A release on play that passes the gold and champion-score checks calls enterCompetition
 * and starts an AnimationThread, which raises loadProgress on its own thread while onDraw paints
 * the bar from it.
 */
package com.platform.happylordqh.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.platform.happylordqh.activity.LevelActivity;
import com.platform.happylordqh.activity.MenuActivity;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.data.LevelStats;
import com.platform.happylordqh.settings.Button;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.DigitImages;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Settings;
import com.platform.happylordqh.settings.Sprite;

public final class CompetitionView2 extends View {
  /**
   * Read by onDraw and onTouchEvent but never set in this class; when true the page is drawn at
   * alpha 80, the loading bar is drawn over it, and every touch is swallowed.
   */
  public boolean loading = false;

  /**
   * Cast to MenuActivity in both onDraw and onTouchEvent, so this view only works inside that
   * activity; any other Context fails with ClassCastException on the first draw.
   */
  private Context context = null;

  /**
   * modeTitles holds one title per mode and is indexed by selectedLevel, which caps that index at
   * 8.
   */
  private Sprite
    modeBackground = null, guideBackground = null, championIcon = null, silverIcon = null, bronzeIcon = null,
    modeTitles[] = new Sprite[9], entryFeeIcon = null, phoneIcon = null, phoneFeeIcon = null;

  /**
   * Three renderers built from the same "num" digit set, one for each medal row.
   */
  private DigitImages
    championDigits = null, secondPlaceDigits = null, thirdPlaceDigits = null;

  private Button helpButton = null, levelButton = null, playButton = null, backButton = null;

  /**
   * loadingFrames has 160 entries, one per pixel of bar fill, so loadProgress must never go above
   * 159 or onDraw reads past the array.
   */
  private Sprite loadingBar = null, loadingFrame = null, loadingFrames[] = new Sprite[160], loadingEnd = null;

  /**
   * Package-private so AnimationThread can write it from its own thread; onTouchEvent resets it to
   * 0. The thread stops incrementing once the value passes 158, so it comes to rest at 159, the
   * last slice index.
   */
  int loadProgress = 0;

  /**
   * Kept so that a second play release does not start another thread while one is still running.
   */
  private AnimationThread animThread = null;

  public CompetitionView2(Context context) {
    super(context);
    this.context = context;
    modeBackground = ImageLoader.loadSprite("bisai_modebg.jpg", 1);
    guideBackground = ImageLoader.loadSprite("bisai_guide_touming_bg.png", 1);
    championIcon = ImageLoader.loadSprite("bisai_guan_icon.png", 1);
    silverIcon = ImageLoader.loadSprite("bisai_ying_icon.png", 1);
    bronzeIcon = ImageLoader.loadSprite("bisai_tong_icon.png", 1);
    modeTitles[0] = ImageLoader.loadSprite("bisai_mode1_txt.png", 1);
    modeTitles[1] = ImageLoader.loadSprite("bisai_mode2_txt.png", 1);
    modeTitles[2] = ImageLoader.loadSprite("bisai_mode3_txt.png", 1);
    modeTitles[3] = ImageLoader.loadSprite("bisai_mode4_txt.png", 1);
    modeTitles[4] = ImageLoader.loadSprite("bisai_mode5_txt.png", 1);
    modeTitles[5] = ImageLoader.loadSprite("bisai_mode6_txt.png", 1);
    modeTitles[6] = ImageLoader.loadSprite("bisai_mode7_txt.png", 1);
    modeTitles[7] = ImageLoader.loadSprite("bisai_mode8_txt.png", 1);
    modeTitles[8] = ImageLoader.loadSprite("bisai_mode9_txt.png", 1);
    championDigits = new DigitImages(this.context, "num");
    secondPlaceDigits = new DigitImages(this.context, "num");
    thirdPlaceDigits = new DigitImages(this.context, "num");
    // The three action buttons share row y 374 and are spaced 168 px apart; the back button sits
    // at the bottom left.
    helpButton = new Button("bisai_button_help_normal.png", "bisai_button_help_down.png",
                            "bisai_button_help_down.png", 208, 374, 1);
    levelButton = new Button("bisai_button_level_normal.png", "bisai_button_level_down.png",
                             "bisai_button_level_down.png", 376, 374, 1);
    playButton = new Button("bisai_button_play_normal.png", "bisai_button_play_down.png",
                            "bisai_button_play_down.png", 544, 374, 1);
    backButton = new Button("back_up.png", "back_down.png", "back_down.png", 28, 427, 1);

    loadingBar = ImageLoader.loadSprite("bisai_loading_1.png", 1);
    loadingFrame = ImageLoader.loadSprite("bisai_loading_2.png", 1);
    // Each slice is loaded separately from the same image, and the 160 iterations match the array
    // length.
    for (int i = 0; i <= 159; i++) {
      loadingFrames[i] = ImageLoader.loadSprite("bisai_loading_3.jpg", 1);
    }
    loadingEnd = ImageLoader.loadSprite("bisai_loading_4.png", 1);
    entryFeeIcon = ImageLoader.loadSprite("bisai_guide_huafei.png", 1);
    phoneIcon = ImageLoader.loadSprite("bisai_guide_phone.png", 1);
    phoneFeeIcon = ImageLoader.loadSprite("bisai_guide_phonehuafei.png", 1);
  }

  /**
   * Puts all four buttons back into their reset state, so a button that was pressed does not stay
   * drawn in its down image.
   */
  public final void resetButtons() {
    helpButton.reset();
    levelButton.reset();
    playButton.reset();
    backButton.reset();
  }

  @Override
  protected final void onDraw(Canvas c) {
    int selectedLevel = ((MenuActivity) this.context).selectedLevel;
    // Prize types 1, 2 and 3 each choose an icon, a prize label and a 45 px text offset; any other
    // value draws no icon, leaves the label empty and the offset at 0.
    int specialType = GameConfig.prizeModes[selectedLevel];

    CanvasDrawer drawer = new CanvasDrawer(c);

    Paint p = new Paint();
    p.setAntiAlias(true);
    p.setColor(Color.BLACK);
    // Everything drawn with p is dimmed while loading, including the sprites, digits, top bar and
    // buttons.
    if (this.loading) {
      p.setAlpha(80);
    }
    drawer.fillColor(Color.BLACK);
    drawer.drawSprite(modeBackground, 0, 0, p);
    drawer.drawSprite(guideBackground, 192, 78, p);

    String feeLabel = "";
    // With no prize type the text block starts at y 120; with one it starts 45 px lower, at y 165,
    // leaving room for the icon.
    int feeTextOffset = 0;
    switch (specialType) {
      case 1:
        drawer.drawSprite(entryFeeIcon, 194, 58, p);

        feeLabel = "抽话费";
        feeTextOffset = 45;
        break;
      case 2:
        drawer.drawSprite(phoneIcon, 194, 58, p);

        feeLabel = "抽手机";
        feeTextOffset = 45;
        break;
      case 3:
        drawer.drawSprite(phoneFeeIcon, 194, 58, p);

        feeLabel = "抽大奖";
        feeTextOffset = 45;
        break;
    }

    drawer.drawSprite(modeTitles[selectedLevel], 46, 104, p);

    drawer.drawSprite(championIcon, 50, 173, p);
    drawer.drawSprite(silverIcon, 50, 251, p);
    drawer.drawSprite(bronzeIcon, 50, 329, p);

    LevelStats stats = Settings.getInstance().getLevelStats(selectedLevel);
    // The left edge moves with the digit count so that counts stay roughly right-aligned: 7 starts
    // at x 115, 42 at 110 and 150 at 100. Values of 1000 or more also start at 100.
    if (stats.championships >= 100) {
      championDigits.drawDigits(drawer, p, stats.championships, 100, 178, 0);
    } else if (stats.championships >= 10) {
      championDigits.drawDigits(drawer, p, stats.championships, 110, 178, 0);
    } else {
      championDigits.drawDigits(drawer, p, stats.championships, 115, 178, 0);
    }
    // Same placement rule as the champion count, on the second-place row.
    if (stats.secondPlaces >= 100) {
      secondPlaceDigits.drawDigits(drawer, p, stats.secondPlaces, 100, 256, 0);
    } else if (stats.secondPlaces >= 10) {
      secondPlaceDigits.drawDigits(drawer, p, stats.secondPlaces, 110, 256, 0);
    } else {
      secondPlaceDigits.drawDigits(drawer, p, stats.secondPlaces, 115, 256, 0);
    }
    // Same placement rule again, on the third-place row.
    if (stats.thirdPlaces >= 100) {
      thirdPlaceDigits.drawDigits(drawer, p, stats.thirdPlaces, 100, 334, 0);
    } else if (stats.thirdPlaces >= 10) {
      thirdPlaceDigits.drawDigits(drawer, p, stats.thirdPlaces, 110, 334, 0);
    } else {
      thirdPlaceDigits.drawDigits(drawer, p, stats.thirdPlaces, 115, 334, 0);
    }

    TopBarView.getInstance().draw(drawer, p);

    Paint tp = new Paint();
    tp.setAntiAlias(true);
    tp.setColor(Color.BLACK);

    tp.setTextSize(23.0F);
    // Rows are 40 px apart, starting at y 120 + feeTextOffset. This line shows requiredGold and
    // requiredChampionScore, the values the play button checks.
    drawer.drawTextAt("参赛条件：" + GameConfig.requiredGold[selectedLevel] + "游戏币；" +
                      GameConfig.requiredChampionScore[selectedLevel] + "冠军分", 210, feeTextOffset + 120, tp);

    tp.setTextSize(23.0F);
    drawer.drawTextAt("报名费用：" + GameConfig.goldFees[selectedLevel] + "游戏币；" +
                      GameConfig.championScoreFees[selectedLevel] + "冠军分", 210, feeTextOffset + 160, tp);

    tp.setTextSize(23.0F);
    drawer.drawTextAt("参赛人数：" + GameConfig.playlistSizes[selectedLevel] + "人", 210, feeTextOffset + 200, tp);

    tp.setTextSize(23.0F);
    drawer.drawTextAt("奖励：冠军-" + GameConfig.championGoldPrizes[selectedLevel] + "币，" +
                      GameConfig.championScorePrizes[selectedLevel] + "冠军分；" + feeLabel, 210, feeTextOffset + 240, tp);

    tp.setTextSize(23.0F);
    // Runner-up gold is the champion prize divided by 5 in integer division, so 1000 gives 200 and
    // 7 gives 1.
    drawer.drawTextAt("亚军-" + GameConfig.championGoldPrizes[selectedLevel] / 5 + "游戏币；",
                      278, feeTextOffset + 280, tp);

    tp.setTextSize(23.0F);
    // Third-place gold is champion/10 + champion/100, each truncated, so 1000 gives 100 + 10 = 110
    // and 50 gives 5 + 0 = 5.
    drawer.drawTextAt("季军-" + (GameConfig.championGoldPrizes[selectedLevel] / 10 + GameConfig.championGoldPrizes[selectedLevel] / 100) + "游戏币。",
                      278, feeTextOffset + 320, tp);

    this.helpButton.draw(drawer, p);
    this.levelButton.draw(drawer, p);
    this.playButton.draw(drawer, p);
    this.backButton.draw(drawer, p);

    if (this.loading) {
      // Loading bar: one 1px slice per progress step
      p.setAlpha(255);
      // The bar and its frame are drawn at full opacity, so they stand out against the page dimmed
      // to alpha 80.
      drawer.drawSprite(this.loadingBar, 320, 190, p);
      drawer.drawSprite(this.loadingFrame, 341, 248, p);
      // Slice n lands at x 356 + n, and the loop is inclusive, so at loadProgress 159 all 160
      // slices cover x 356 to 515.
      for (int n = 0; n <= this.loadProgress; n++) {
        int posX = n + 356;
        drawer.drawSprite(this.loadingFrames[n], posX, 248, p);
      }
      // The end cap is drawn at x 515, over the last slice, and only once progress has reached
      // 159.
      if (this.loadProgress == 159) {
        drawer.drawSprite(this.loadingEnd, 515, 248, p);
      }
    }
    super.onDraw(c);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent e) {
    // While loading, every touch is consumed here and nothing else runs, not even
    // TopBarView.handleTouch.
    if (this.loading) {
      return true;
    }
    int ex = (int) e.getX();
    int ey = (int) e.getY();
    // Buttons are tested in the order back, help, level, play. Only the first one that contains
    // the point gets the event, and only its rectangle is redrawn.
    if (this.backButton.contains(ex, ey)) {
      this.backButton.onTouch(e);
      postInvalidate(this.backButton.getX(), this.backButton.getY(),
                     this.backButton.getX() + this.backButton.getWidth(),
                     this.backButton.getY() + this.backButton.getHeight());
    } else if (this.helpButton.contains(ex, ey)) {
      this.helpButton.onTouch(e);
      postInvalidate(this.helpButton.getX(), this.helpButton.getY(),
                     this.helpButton.getX() + this.helpButton.getWidth(),
                     this.helpButton.getY() + this.helpButton.getHeight());
    } else if (this.levelButton.contains(ex, ey)) {
      this.levelButton.onTouch(e);
      postInvalidate(this.levelButton.getX(), this.levelButton.getY(),
                     this.levelButton.getX() + this.levelButton.getWidth(),
                     this.levelButton.getY() + this.levelButton.getHeight());
    } else if (this.playButton.contains(ex, ey)) {
      this.playButton.onTouch(e);
      postInvalidate(this.playButton.getX(), this.playButton.getY(),
                     this.playButton.getX() + this.playButton.getWidth(),
                     this.playButton.getY() + this.playButton.getHeight());
    }
    // The screen changes only on release inside a button.
    if (e.getAction() == MotionEvent.ACTION_UP) {
      if (this.backButton.contains(ex, ey)) {
        ((MenuActivity) this.context).goBack();
      } else if (this.helpButton.contains(ex, ey)) {
        ((MenuActivity) this.context).showRules();
      } else if (this.levelButton.contains(ex, ey)) {
        Intent i = new Intent(this.context, LevelActivity.class);
        ((MenuActivity) this.context).startActivity(i);
      } else if (this.playButton.contains(ex, ey)) {
        // Gold is checked before champion score. Each shortage shows its dialog and returns early,
        // so TopBarView never receives that release.
        if (LordDatabase.getInstance().getGold(0) <
            GameConfig.requiredGold[((MenuActivity) this.context).selectedLevel]) {
          ((MenuActivity) this.context).showCoinShortageDialog();
          return true;
        } else if (LordDatabase.getInstance().getGuanjunfen() <
                   GameConfig.requiredChampionScore[((MenuActivity) this.context).selectedLevel]) {
          ((MenuActivity) this.context).showChampionShortageDialog();
          return true;
        } else {
          ((MenuActivity) this.context).enterCompetition();
          // Progress restarts at 0. A thread that is still alive is kept and keeps counting from
          // the new value. A missing or finished thread is replaced with a new one, because a
          // Thread object cannot be started twice.
          this.loadProgress = 0;
          if (this.animThread == null) {
            this.animThread = new AnimationThread(this);
            this.animThread.start();
          } else if (!this.animThread.isAlive()) {
            this.animThread = new AnimationThread(this);
            this.animThread.start();
          }
        }
      }
    }
    // Every touch that gets this far, including touches outside all the buttons, is also passed to
    // the top bar.
    TopBarView.getInstance().handleTouch(e);
    return true;
  }
}
