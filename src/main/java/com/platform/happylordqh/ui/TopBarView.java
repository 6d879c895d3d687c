/*
 * Keeps one shared top bar that other views draw inside their own onDraw and feed their touch
 * events to. init must run with a context before draw or handleTouch, since it loads the
 * background, money frame, digit renderer and shop button that both use. draw reads gold and
 * champion points afresh on each call and lays the level and points texts out after the gold
 * digits. handleTouch presses the shop button and opens a payment item on ACTION_UP.
 */
package com.platform.happylordqh.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.settings.Button;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.DigitImages;
import com.platform.happylordqh.settings.GameHelper;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Sprite;
import com.platform.pay.mm.PayHelper;

public final class TopBarView {
	/**
	 * Created when the class loads, so getInstance finds it already set.
	 */
	private static TopBarView instance = new TopBarView();
	private Context context = null;
	private Sprite topBackground = null;
	private Sprite moneyBackground = null;
	private DigitImages numberRenderer = null;
	private Button shopButton = null;
	private boolean visible = true;

	private TopBarView() {
	}

	public final static TopBarView getInstance() {
		if (instance == null) {
			instance = new TopBarView();
		}
		return instance;
	}

	/**
	 * Calling init again replaces the context and reloads every image.
	 */
	public final void init(Context context) {
		this.context = context;
		topBackground = ImageLoader.getInstance().loadSprite("top_bg.png", 1);
		// The background keeps its width and is stretched to 1.3 times its height.
		topBackground = ImageLoader.getInstance().scaleSprite(topBackground, 1f, 1.3f);
		moneyBackground = ImageLoader.getInstance().loadSprite("moneybg.png", 1);
		numberRenderer = new DigitImages(this.context, "num");
		shopButton = new Button("shop_up.png", "shop_down.png", "shop_down.png",
				690, 0, 1);
	}

	public final void handleTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// The shop button is hit-tested whether or not it is drawn.
		if (shopButton.contains(x, y)) {
			shopButton.onTouch(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if(shopButton.contains(x,y)) {
				PayHelper.getInstance().showPaymentItem(this.context,
						-1);
			}
		}
	}

	public final void draw(CanvasDrawer cd, Paint p) {
		// Both values are read on every draw, so the bar follows changes without being told.
		int money = LordDatabase.getInstance().getGold(0);
		int championPoints = LordDatabase.getInstance().getGuanjunfen();
		cd.drawSprite(topBackground, 0, 0, p);
		cd.drawSprite(moneyBackground, 28, 15, p);
		numberRenderer.drawDigits(cd, p, money,
				78, 10, 0);
		p.setColor(Color.WHITE);
		p.setTextSize(22);
		String text = "LV."
				+ GameConfig.computeRank(money,
						championPoints);
		// Texts follow the digit images, each digit being 27 pixels wide
		cd.drawTextAt(text, 118 + GameHelper.digitCount(money)*27, 35, p);
		p.setColor(Color.WHITE);
		p.setTextSize(22);
		cd.drawTextAt("冠军分: "+championPoints, 198 + GameHelper.digitCount(money)*27, 35, p);
		// The shop button is drawn only while visible is true, which it is from construction.
		if (visible) {
			shopButton.draw(cd, p);
		}
	}
}
