/*
 * Draws the main menu and turns taps on it into navigation, payment and room changes. Drawing
 * layers a background, a top bar with a level label computed from gold and champion points, the
 * gold amount with an add button placed after it, the current room title and page dots that read
 * the activity's selected level position. Touch handling first passes the event to the button
 * under the finger and redraws that button's area, then on ACTION_UP runs the hit test again in
 * the same order to pick the action. The context is cast to MenuActivity in both drawing and touch
 * handling, so it must be one.
 */
package com.platform.happylordqh.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.platform.happylordqh.activity.LevelActivity;
import com.platform.happylordqh.activity.MenuActivity;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.settings.Button;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.ScaledRects;
import com.platform.happylordqh.settings.Sprite;
import com.platform.pay.mm.PayHelper;

public final class MenuView extends View {

	private Button backButton = null;
	private Button addButton = null;
	private Button shopButton = null;
	private Button levelButton = null;
	private Sprite topBackground = null;
	private Sprite modeBackground = null;
	private Sprite roleIcon = null;
	private Sprite moneyBackground = null;
	private Sprite blackPoint = null;
	private Sprite whitePoint = null;
	private Sprite arrowIcon = null;
	private Context context = null;
	// Touch area of the room title that toggles between the two rooms
	private Rect modeRect = ScaledRects.scaledRect(350, 40, 500, 80);

	/**
	 * While true, onTouchEvent skips all handling but still returns true, so touches are consumed
	 * without effect.
	 */
	public boolean inputLocked = false;

	public MenuView(Context context) {
		super(context);
		this.context = context;
		backButton = new Button("back_up.png", "back_down.png", "back_down.png",
				8, 438, 2);
		shopButton = new Button("shop_main.png", "shop_main_down.png",
				"shop_main_down.png", 645, 7,
				2);
		levelButton = new Button("level_main.png", "level_main_down.png",
				"level_main_down.png", 720, 7,
				2);
		modeBackground = ImageLoader.getInstance().loadSprite("modebg.jpg", 2);
		topBackground = ImageLoader.getInstance().loadSprite("menu_top_bg.png", 2);
		roleIcon = ImageLoader.getInstance().loadSprite("menu_role.png", 2);
		moneyBackground = ImageLoader.getInstance().loadSprite("menu_moneybg.png", 2);
		addButton = new Button("menu_add.png", "menu_add_down.png",
				"menu_add_down.png", 186, 28,
				2);
		arrowIcon = ImageLoader.getInstance().loadSprite("menu_down_arrow.png", 2);
		blackPoint = ImageLoader.getInstance().loadSprite("menu_black_point.png", 2);
		whitePoint = ImageLoader.getInstance().loadSprite("menu_white_point.png", 2);
	}

	/**
	 * Calls reset on each of the four buttons; the sprites are left as loaded.
	 */
	public final void recycle() {
		backButton.reset();
		addButton.reset();
		shopButton.reset();
		levelButton.reset();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		CanvasDrawer cd = new CanvasDrawer(canvas);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.BLACK);
		// The black fill goes first so any area the sprites leave uncovered is black, and each
		// later sprite paints over the earlier ones.
		cd.fillColor(Color.BLACK);
		cd.drawSprite(modeBackground, 0, 0, p);
		cd.drawSprite(topBackground, 0, 0, p);
		cd.drawSprite(roleIcon, 7, 4, p);
		cd.drawSprite(moneyBackground, 70, 38, p);
		cd.drawSprite(arrowIcon, 452, 31, p);
		backButton.draw(cd, p);
		shopButton.draw(cd, null);
		levelButton.draw(cd, p);
		p.setTextSize(25);
		p.setColor(Color.WHITE);
		int money = LordDatabase.getInstance().getGold(0);
		// The level label comes from GameConfig.computeRank, which is given the gold read above
		// and the stored champion points.
		cd.drawTextAt("LV."
				+ GameConfig.computeRank(money, LordDatabase.getInstance()
						.getGuanjunfen()), 75, 28, p);
		p.setTextSize(25);
		cd.drawTextAt(money + "", 112, 57, p);
		int textWidth = (int) p.measureText(money + "");
		// The add button's x follows the measured gold text at size 25: if that text measured 50
		// pixels, the button would sit at 112 + 50 + 20 = 182.
		addButton.drawAt(cd, p, 112 + textWidth + 20, 28);
		p.setTextSize(27);
		p.setColor(Color.WHITE);
		// Only rooms 0 and 1 have a title; any other value draws none.
		if (GameConfig.currentRoom == 0) {
			cd.drawTextAt("自由对战", 350, 46, p);
		} else if (GameConfig.currentRoom == 1) {
			cd.drawTextAt("联赛专区", 350, 46, p);
		}
		int page = ((MenuActivity) context).getSelectedLevelPosition();
		// Position 0 lights the left dot and position 1 the right one, while the middle dot stays
		// black in both cases; any other position draws no dots.
		if (page == 0) {
			cd.drawSprite(whitePoint, 330, 410, p);
			cd.drawSprite(blackPoint, 380, 410, p);
			cd.drawSprite(blackPoint, 430, 410, p);
		} else if (page == 1) {
			cd.drawSprite(blackPoint, 330, 410, p);
			cd.drawSprite(blackPoint, 380, 410, p);
			cd.drawSprite(whitePoint, 430, 410, p);
		}
		super.onDraw(canvas);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		if (!inputLocked) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Only the first button containing the point gets the event, and only its rectangle is
			// redrawn.
			if (backButton.contains(x, y)) {
				backButton.onTouch(event);
				postInvalidate(backButton.getX(), backButton.getY(), backButton
						.getX()
						+ backButton.getWidth(), backButton.getY()
						+ backButton.getHeight());
			} else if (addButton.contains(x, y)) {
				addButton.onTouch(event);
				postInvalidate(addButton.getX(), addButton.getY(), addButton
						.getX()
						+ addButton.getWidth(), addButton.getY()
						+ addButton.getHeight());
			} else if (shopButton.contains(x, y)) {
				shopButton.onTouch(event);
				postInvalidate(shopButton.getX(), shopButton.getY(), shopButton
						.getX()
						+ shopButton.getWidth(), shopButton.getY()
						+ shopButton.getHeight());
			} else if (levelButton.contains(x, y)) {
				levelButton.onTouch(event);
				postInvalidate(levelButton.getX(), levelButton.getY(), levelButton
						.getX()
						+ levelButton.getWidth(), levelButton.getY()
						+ levelButton.getHeight());
			}
			// The room title area is tested only when no button contains the release point.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (backButton.contains(x, y)) {
					((MenuActivity) context).closeMenu();
				} else if (addButton.contains(x, y)) {
					PayHelper.getInstance().showPayment(this.context);
				} else if (shopButton.contains(x, y)) {
					PayHelper.getInstance().showPayment(this.context);
				} else if (levelButton.contains(x, y)) {
					Intent intent = new Intent(context, LevelActivity.class);
					((MenuActivity) context).startActivity(intent);
				} else if (modeRect.contains(x, y)) {
					// The toggle swaps 0 and 1; any other room value is left as it is, though the
					// sync and redraw below still run.
					if (GameConfig.currentRoom == 0) {
						GameConfig.currentRoom = 1;
					} else if (GameConfig.currentRoom == 1) {
						GameConfig.currentRoom = 0;
					}
					((MenuActivity)context).syncLevelSelection();
					// The whole view is redrawn because both the room title and the page dots may
					// change.
					postInvalidate();
				}
			}
		}
		// Returning true for every event, locked or not, keeps the rest of each gesture, including
		// ACTION_UP, coming to this view.
		return true;
	}
}
