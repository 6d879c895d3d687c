/*
 * One page of the menu gallery, chosen by mode. Mode 0 shows four difficulty buttons with number
 * labels and lock icons. Mode 1 shows six room buttons, each with its name, rank and championship
 * count. LockableGallery calls handleTouch on the selected page, and on a lift the button under
 * the finger sends an index to MenuActivity.selectLevel. While MenuActivity's mainView.inputLocked
 * is set, mode 0 ignores taps and draws dimmed, with a loading animation on top.
 */
package com.platform.happylordqh.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.platform.happylordqh.activity.MenuActivity;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.settings.Button;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.FrameAnimation;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.Settings;
import com.platform.happylordqh.settings.Sprite;

public final class MenuPageView extends View {

    /**
     * Must be a MenuActivity, because touch handling and drawing cast it to read
     * mainView.inputLocked and to call selectLevel.
     */
    private Context context = null;

    /**
     * Difficulty buttons for mode 0. Each off and on pair shares a position, and only one is
     * drawn, chosen by its Settings lock state. chuji has a single button because it has no lock
     * check.
     */
    private Button chujiButton = null;
    private Button zhongjiOffButton = null;
    private Button zhongjiOnButton = null;
    private Button gaojiOffButton = null;
    private Button gaojiOnButton = null;
    private Button fengkuangOffButton = null;
    private Button fengkuangOnButton = null;

    private Sprite chujiLabel = null;
    private Sprite zhongjiLabel = null;
    private Sprite gaojiLabel = null;
    private Sprite fengkuangLabel = null;
    private Sprite lockIcon = null;
    
    /**
     * Number labels drawn at each difficulty button's x, on the row at y 190.
     */
    private Sprite label10 = null;
    private Sprite label100 = null;
    private Sprite label500 = null;
    private Sprite label1000 = null;
    
    /**
     * Loading overlay for mode 0 while input is locked. loadingAnim supplies the frame drawn
     * between the man and the text.
     */
    private Sprite loadingMan = null;
    private Sprite loadingText = null;
    private FrameAnimation loadingAnim = null;

    /**
     * Room buttons for mode 1. Their positions do not follow the names. The top row is level1Up
     * (90,0), level1Down (316,0) and level2Down (527,0). The bottom row is level2Up (86,170),
     * level3Up (321,155) and level3Down (527,156).
     */
    private Button level1UpButton = null;
    private Button level1DownButton = null;

    private Button level2UpButton = null;
    private Button level2DownButton = null;
    
    private Button level3UpButton = null;
    private Button level3DownButton = null;

    
    private Sprite levelDesImage = null;
    private Sprite modeHotImage = null;
    private Sprite modeRewardImage = null;

    /**
     * 0 selects the difficulty page and 1 the room page. Any other value draws nothing and ignores
     * touches.
     */
    private int mode = 0;

    /**
     * Every button and sprite for both modes is loaded, whichever mode is chosen.
     */
    public MenuPageView(Context context, int mode) {
        super(context);

        this.context = context;

        // The same image is used for all three states, so pressing this button shows no visual
        // change. The same holds for every difficulty button.
        chujiButton = new Button("chuji_on.png", "chuji_on.png", "chuji_on.png", 71, 70, 2);

        zhongjiOffButton = new Button("zhongji_off.png", "zhongji_off.png", "zhongji_off.png", 246,
                70, 2);
        zhongjiOnButton = new Button("zhongji_on.png", "zhongji_on.png", "zhongji_on.png", 246, 70, 2);
        
        gaojiOffButton = new Button("gaoji_off.png", "gaoji_off.png", "gaoji_off.png", 420, 70, 2);
        gaojiOnButton = new Button("gaoji_on.png", "gaoji_on.png", "gaoji_on.png", 420, 70, 2);

        fengkuangOffButton = new Button("fengkuang_off.png", "fengkuang_off.png", "fengkuang_off.png",
                595, 70, 2);
        fengkuangOnButton = new Button("fengkuang_on.png", "fengkuang_on.png", "fengkuang_on.png", 595,
                70, 2);

        this.chujiLabel = ImageLoader.getInstance().loadSprite("chujitxt.png", 2);
        this.zhongjiLabel = ImageLoader.getInstance().loadSprite("zhongjitxt.png", 2);
        this.gaojiLabel = ImageLoader.getInstance().loadSprite("gaojitxt.png", 2);
        this.fengkuangLabel = ImageLoader.getInstance().loadSprite("fengkuangtxt.png", 2);
        this.lockIcon = ImageLoader.getInstance().loadSprite("lock.png", 2);
        
        this.label10 = ImageLoader.getInstance().loadSprite("menu_10_txt.png", 2);
        this.label100 = ImageLoader.getInstance().loadSprite("menu_100_txt.png", 2);
        this.label500 = ImageLoader.getInstance().loadSprite("menu_500_txt.png", 2);
        this.label1000 = ImageLoader.getInstance().loadSprite("menu_1000_txt.png", 2);

        this.loadingMan = ImageLoader.getInstance().loadSprite("loading_man.png", 2);
        this.loadingText = ImageLoader.getInstance().loadSprite("loadingtxt.png", 2);
        this.loadingAnim = new FrameAnimation("loading", "png", 3);
        
        level1UpButton = new Button("bisai_level1_up.png", "bisai_level1_down.png",
                "bisai_level1_down.png", 90, 0, 2);
        
        level2DownButton = new Button("bisai_level2_up.png", "bisai_level2_down.png",
                "bisai_level2_down.png", 527, 0, 2);
        
        level3UpButton = new Button("bisai_level3_up.png", "bisai_level3_down.png", "bisai_level3_down.png", 321, 155, 2);
        
        level1DownButton = new Button("bisai_level1_up.png", "bisai_level1_down.png",
                "bisai_level1_down.png", 316, 0, 2);
        
        level2UpButton = new Button("bisai_level2_up.png", "bisai_level2_down.png",
                "bisai_level2_down.png", 86, 170, 2);
        
        level3DownButton = new Button("bisai_level3_up.png", "bisai_level3_down.png",
                "bisai_level3_down.png", 527, 156, 2);

        levelDesImage = ImageLoader.getInstance().loadSprite("bisai_level_des.png", 2);
        modeHotImage = ImageLoader.getInstance().loadSprite("bisai_modebg_hot.png", 2);
        modeRewardImage = ImageLoader.getInstance().loadSprite("bisai_modebg_jiangli.png", 2);

        this.mode = mode;
    }

    /**
     * Returns true only when mode 0 is locked for loading, and false in every other path.
     * LockableGallery ignores the result.
     */
    public boolean handleTouch(MotionEvent motionEvent) {

        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        if (mode == 0) {
        	// While loading, taps on the difficulty page are swallowed before any hit test.
        	if (((MenuActivity) context).mainView.inputLocked)
            {
        		return true;
            }
        	
            // chuji, zhongji, gaoji, fengkuang
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                // The off buttons are tested because they share positions with the on buttons, so
                // the same area is hit whether or not a level is locked. This method does not read
                // Settings lock state, so a tap on a locked level still sends its index.
                if (chujiButton.contains(x, y)) {
                    ((MenuActivity) context).selectLevel(0);
                } else if (zhongjiOffButton.contains(x, y)) {
                    ((MenuActivity) context).selectLevel(1);
                } else if (gaojiOffButton.contains(x, y)) {
                	((MenuActivity) context).selectLevel(2);
                } else if (fengkuangOffButton.contains(x, y)) {
                	((MenuActivity) context).selectLevel(3);
                }
            }

        } else if (mode == 1) {

            // Press feedback: only the first button under the point gets the event, and only its
            // rectangle is redrawn. LockableGallery passes only up events, so on that path these
            // buttons receive just the lift.
            if (level1UpButton.contains(x, y)) {

                level1UpButton.onTouch(motionEvent);
                postInvalidate(level1UpButton.getX(), level1UpButton.getY(), level1UpButton.getX()
                        + level1UpButton.getWidth(), level1UpButton.getY() + level1UpButton.getHeight());
            } else if (level2DownButton.contains(x, y)) {

                level2DownButton.onTouch(motionEvent);
                postInvalidate(level2DownButton.getX(), level2DownButton.getY(), level2DownButton.getX()
                        + level2DownButton.getWidth(), level2DownButton.getY() + level2DownButton.getHeight());
            } else if (level3UpButton.contains(x, y)) {

                level3UpButton.onTouch(motionEvent);
                postInvalidate(level3UpButton.getX(), level3UpButton.getY(), level3UpButton.getX()
                        + level3UpButton.getWidth(), level3UpButton.getY() + level3UpButton.getHeight());
            } else if (level1DownButton.contains(x, y)) {

                level1DownButton.onTouch(motionEvent);
                postInvalidate(level1DownButton.getX(), level1DownButton.getY(), level1DownButton.getX()
                        + level1DownButton.getWidth(), level1DownButton.getY() + level1DownButton.getHeight());
            } else if (level2UpButton.contains(x, y)) {

                level2UpButton.onTouch(motionEvent);
                postInvalidate(level2UpButton.getX(), level2UpButton.getY(), level2UpButton.getX()
                        + level2UpButton.getWidth(), level2UpButton.getY() + level2UpButton.getHeight());
            } else if (level3DownButton.contains(x, y)) {

                level3DownButton.onTouch(motionEvent);
                postInvalidate(level3DownButton.getX(), level3DownButton.getY(), level3DownButton.getX()
                        + level3DownButton.getWidth(), level3DownButton.getY() + level3DownButton.getHeight());
            }

            // Indices follow screen order, not names. The top row left to right gives 0, 1, 2
            // (level1Up, level1Down, level2Down). The bottom row gives 3 for level2Up, 4 for
            // level3Up and 5 for level3Down. For example, a lift at level2Up's corner (86,170)
            // selects 3.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (level1UpButton.contains(x, y)) {
                    ((MenuActivity) context).selectLevel(0);
                } else if (level1DownButton.contains(x, y)) {
                    ((MenuActivity) context).selectLevel(1);
                } else if (level2DownButton.contains(x, y)) {
                    ((MenuActivity) context).selectLevel(2);
                } else if (level2UpButton.contains(x, y)) {
                    ((MenuActivity) context).selectLevel(3);
                } else if (level3UpButton.contains(x, y)) {
                    ((MenuActivity) context).selectLevel(4);
                } else if (level3DownButton.contains(x, y)) {
                    ((MenuActivity) context).selectLevel(5);
                }
            }
        }
        return false;
    }

    protected void onDraw(Canvas canvas) {

        CanvasDrawer drawer = new CanvasDrawer(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        if (mode == 0) {
         // chuji, zhongji, gaoji, fengkuang
            
        	if (((MenuActivity) context).mainView.inputLocked)
            {
                // Alpha 80 out of 255 dims every label and button on the page while loading. It is
                // set back to 255 before the overlay so the overlay draws opaque.
                paint.setAlpha(80);
            }
            
            // Name labels sit on one row at y 242, about 20 pixels right of each button's x: 92
            // against 71, 266 against 246, 440 against 420, and 616 against 595.
            drawer.drawSprite(chujiLabel, 92, 242, paint);
            drawer.drawSprite(zhongjiLabel, 266, 242, paint);
            drawer.drawSprite(gaojiLabel, 440, 242, paint);
            drawer.drawSprite(fengkuangLabel, 616, 242, paint);

            chujiButton.draw(drawer, paint);
            drawer.drawSprite(label10, 71, 190, paint);

            // Lock indices 2, 3 and 4 belong to zhongji, gaoji and fengkuang. A locked level shows
            // its off button plus a lock icon at the button's x plus 114 and at y 157, for example
            // 246 + 114 = 360.
            if (Settings.getInstance().isLocked(2)) {
            	
                zhongjiOffButton.draw(drawer, paint);
                drawer.drawSprite(label100, 246, 190, paint);
                drawer.drawSprite(lockIcon, 360, 157, paint);
            } else {
                zhongjiOnButton.draw(drawer, paint);
                drawer.drawSprite(label100, 246, 190, paint);
            }

            if (Settings.getInstance().isLocked(3)) {
                gaojiOffButton.draw(drawer, paint);
                drawer.drawSprite(label500, 420, 190, paint);
                drawer.drawSprite(lockIcon, 534, 157, paint);
            } else {
                gaojiOnButton.draw(drawer, paint);
                drawer.drawSprite(label500, 420, 190, paint);
            }

            if (Settings.getInstance().isLocked(4)) {
                fengkuangOffButton.draw(drawer, paint);
                drawer.drawSprite(label1000, 595, 190, paint);
                drawer.drawSprite(lockIcon, 709, 157, paint);
            } else {
                fengkuangOnButton.draw(drawer, paint);
                drawer.drawSprite(label1000, 595, 190, paint);
            }

            // The overlay is drawn last so it sits above the dimmed buttons.
            if (((MenuActivity) context).mainView.inputLocked) {
                paint.setAlpha(255);

                drawer.drawSprite(loadingMan, 200, 46, paint);
                
                // The animation frame is placed with float coordinates through drawScaledBitmap,
                // unlike the other overlay sprites.
                drawer.drawScaledBitmap(loadingAnim.currentFrame(80),
						194.0F,
						133.0F, paint);

                drawer.drawSprite(loadingText, 292, 180, paint);
            }

        } else if (mode == 1) {
        	
            // Buttons are drawn first so the description panels, badges and text land on top of
            // them.
            level1UpButton.draw(drawer, paint);
            level1DownButton.draw(drawer, paint);
            level2DownButton.draw(drawer, paint);
            level2UpButton.draw(drawer, paint);
            level3UpButton.draw(drawer, paint);
            level3DownButton.draw(drawer, paint);

            // One description panel per room, at y 100 on the top row and y 270 on the bottom row.
            drawer.drawSprite(levelDesImage, 86, 100, paint);
            drawer.drawSprite(levelDesImage, 317, 100, paint);
            drawer.drawSprite(levelDesImage, 547, 100, paint);

            drawer.drawSprite(levelDesImage, 85, 270, paint);
            drawer.drawSprite(levelDesImage, 317, 270, paint);
            drawer.drawSprite(levelDesImage, 546, 270, paint);

            // Hot badges sit top left, top right and bottom right. The bottom-middle slot is
            // conditional.
            drawer.drawSprite(modeHotImage, 160, 25, paint);
            drawer.drawSprite(modeHotImage, 610, 25, paint);
            
            // The reward background is drawn over the bottom-middle tile, room 4, only when
            // prizeModes[4] is positive.
            if (GameConfig.prizeModes[4] > 0)
            {
            	drawer.drawSprite(modeRewardImage, 380, 185, paint);
            }
            
            drawer.drawSprite(modeHotImage, 610, 185, paint);

            // Room text is white. The size is set to 20 before every label, so every label is
            // drawn at 20.
            paint.setColor(Color.WHITE);
            paint.setTextSize(20.0F);
            // Label is the room name, then "LV." and the rank computed from the same index in
            // requiredGold and requiredChampionScore. Indices 0 to 5 are read, so each array needs at
            // least six entries.
            drawer.drawTextAt(GameConfig.roomNames[0] + "    LV." + 
            		GameConfig.computeRank(GameConfig.requiredGold[0], GameConfig.requiredChampionScore[0]), 96, 122, paint);
            paint.setTextSize(20.0F);
            // Each room's second line is a fixed prefix followed by
            // getLevelStats(i).championships, drawn 23 pixels below its name line (145 against
            // 122, and 315 against 292).
            drawer.drawTextAt("夺冠 " + Settings.getInstance().getLevelStats(0).championships, 126, 145, paint);

            paint.setTextSize(20.0F);
            drawer.drawTextAt(GameConfig.roomNames[1] + "    LV." +
            		GameConfig.computeRank(GameConfig.requiredGold[1], GameConfig.requiredChampionScore[1]), 327, 122, paint);
            paint.setTextSize(20.0F);
            drawer.drawTextAt("夺冠 " + Settings.getInstance().getLevelStats(1).championships, 357, 145, paint);

            paint.setTextSize(20.0F);
            drawer.drawTextAt(GameConfig.roomNames[2] + "    LV." +
            		GameConfig.computeRank(GameConfig.requiredGold[2], GameConfig.requiredChampionScore[2]), 552, 122, paint);
            paint.setTextSize(20.0F);
            drawer.drawTextAt("夺冠 " + Settings.getInstance().getLevelStats(2).championships, 587, 145, paint);

            paint.setTextSize(20.0F);
            // Bottom-row labels put three spaces before LV., where the top row uses four.
            drawer.drawTextAt(GameConfig.roomNames[3] + "   LV." +
            		GameConfig.computeRank(GameConfig.requiredGold[3], GameConfig.requiredChampionScore[3]), 95, 292, paint);
            paint.setTextSize(20.0F);
            drawer.drawTextAt("夺冠 " + Settings.getInstance().getLevelStats(3).championships, 125, 315, paint);
            
            paint.setTextSize(20.0F);
            drawer.drawTextAt(GameConfig.roomNames[4] + "   LV." +
            		GameConfig.computeRank(GameConfig.requiredGold[4], GameConfig.requiredChampionScore[4]), 327, 292, paint);
            paint.setTextSize(20.0F);
            drawer.drawTextAt("夺冠 " + Settings.getInstance().getLevelStats(4).championships, 357, 315, paint);
            
            paint.setTextSize(20.0F);
            drawer.drawTextAt(GameConfig.roomNames[5] + "   LV." + 
            		GameConfig.computeRank(GameConfig.requiredGold[5], GameConfig.requiredChampionScore[5]), 556, 292, paint);
            paint.setTextSize(20.0F);
            drawer.drawTextAt("夺冠 " + Settings.getInstance().getLevelStats(5).championships, 586, 315, paint);
        }

        // Called after the custom drawing, so anything the base View draws lands on top.
        super.onDraw(canvas);
    }
}
