/*
 * Paints the rules and rewards page from fixed sprites and hand-wrapped lines of text, then
 * handles one back button with press feedback and leaves the page on release.
 */
package com.platform.happylordqh.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.platform.happylordqh.activity.MenuActivity;
import com.platform.happylordqh.settings.Button;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.Sprite;

/**
 * Static rules and rewards help page. The context must be a MenuActivity, because releasing the
 * back button casts it.
 */
public final class RuleView extends View {
  private Context context = null;

  private Sprite ruleBackground = null, helpBackground = null, ruleTitle = null, rewardTitle = null;

  private Button backButton = null;

  public RuleView(Context context) {
    super(context);
    this.context = context;
    ruleBackground = ImageLoader.loadSprite("bisai_modebg.jpg", 1);
    helpBackground = ImageLoader.loadSprite("bisai_help_touming_bg.png", 1);
    ruleTitle = ImageLoader.loadSprite("bisai_game_rule_txt.png", 1);
    rewardTitle = ImageLoader.loadSprite("bisai_game_reward_txt.png", 1);

    // Uses the same images and position (28, 427) as the back button on the competition page.
    backButton = new Button("back_up.png", "back_down.png", "back_down.png", 28, 427, 1);
  }

  public final void resetButton() {
    backButton.reset();
  }

  @Override
  protected final void onDraw(Canvas c) {
    CanvasDrawer drawer = new CanvasDrawer(c);

    Paint p = new Paint();
    p.setAntiAlias(true);
    p.setColor(Color.BLACK);

    drawer.fillColor(Color.BLACK);

    drawer.drawSprite(ruleBackground, 0, 0, null);
    drawer.drawSprite(helpBackground, 48, 13, null);
    drawer.drawSprite(ruleTitle, 85, 107, null);
    drawer.drawSprite(rewardTitle, 85, 243, null);

    // Rule lines sit 28 px apart, starting at y 150 below the rule title at 107. A sentence too
    // long for one line continues in the next draw call.
    p.setTextSize(21.0F);
    drawer.drawTextAt("1，每轮三局，积分在参赛人数一半以上的晋级，否则被淘汰(相同积分", 85, 150, p);

    p.setTextSize(21.0F);
    drawer.drawTextAt("的则采用随机淘汰制)。", 85, 178, p);

    p.setTextSize(21.0F);
    drawer.drawTextAt("2，上轮赛分的1/10带入下一轮，每轮初始分为600+上轮赛分*0.1。", 85, 206, p);

    p.setTextSize(21.0F);
    drawer.drawTextAt("3，每个赛区都需要最低游戏币和冠军分才能进入。", 85, 234, p);

    p.setTextSize(21.0F);
    // Reward lines start again at y 288, below the reward title at 243, and keep the same 28 px
    // spacing.
    drawer.drawTextAt("1，游戏币：比赛获得前三名均会奖励一定数量的游戏币，获得冠军奖", 85, 288, p);

    p.setTextSize(21.0F);
    drawer.drawTextAt("励数量最丰厚。", 85, 316, p);

    p.setTextSize(21.0F);
    drawer.drawTextAt("2，冠军分：只有赢得冠军才奖励冠军分，冠军分跟游戏币一样重要。", 85, 344, p);

    p.setTextSize(21.0F);
    drawer.drawTextAt("3，积分卡是在得分为正时才有效，得分为负时积分卡作废。在每局开", 85, 372, p);

    p.setTextSize(21.0F);
    drawer.drawTextAt("始前带入，并只对该局比赛有效，另积分卡效果可累加。", 85, 400, p);

    this.backButton.draw(drawer, p);
    super.onDraw(c);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent e) {
    int ex = (int) e.getX();
    int ey = (int) e.getY();
    // Press feedback redraws only the button's rectangle.
    if (this.backButton.contains(ex, ey)) {
      this.backButton.onTouch(e);
      postInvalidate(this.backButton.getX(), this.backButton.getY(),
                     this.backButton.getX() + this.backButton.getWidth(),
                     this.backButton.getY() + this.backButton.getHeight());
    }
    // Only a release inside the back button leaves the page.
    if ((e.getAction() == MotionEvent.ACTION_UP) &&
        (this.backButton.contains(ex, ey))) {
      ((MenuActivity) this.context).goBack();
    }
    // Every event is consumed, hit or not, so the view keeps receiving the rest of each gesture,
    // including the ACTION_UP checked above.
    return true;
  }
}
