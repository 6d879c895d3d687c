/*
 * Draws a status screen with the player's coins, the title computed from coins and champion
 * points, and the leaderboard position, plus back and shop buttons. Every value is read from
 * LordDatabase during onDraw, so each redraw reflects the current totals. A touch gives the
 * pressed look to the button under it. On ACTION_UP, the back button finishes the hosting
 * LevelActivity and the shop button opens the PayHelper pay screen.
 */
package com.platform.happylordqh.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.platform.happylordqh.activity.LevelActivity;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.settings.Button;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.DigitImages;
import com.platform.happylordqh.settings.GameHelper;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Sprite;
import com.platform.pay.mm.PayHelper;

public final class RankView extends View
{
	private Context context = null;

	private Sprite background = null;
	private Sprite shopBackground = null;
	private Sprite moneyBackground = null;
	private Sprite topBackground = null;
	private Button backButton = null;//返回按钮
	private Button shopButton = null;//商城按钮
	private DigitImages numberFont = null;

	public RankView(Context context)
	{
		super(context);
		this.context = context;

		background = ImageLoader.getInstance().loadSprite("mainbg.jpg", 1);
		shopBackground = ImageLoader.getInstance().loadSprite("mmpay_out_shop_bg_up.png", 1);
		backButton = new Button("back_up.png", "back_down.png", "back_down.png", 8, 438, 1);
		topBackground = ImageLoader.getInstance().loadSprite("top_bg.png", 2);
		// Keeps the width and stretches the height by 1.3.
		topBackground = ImageLoader.getInstance().scaleSprite(topBackground, 1.0f, 1.3f);
		moneyBackground = ImageLoader.getInstance().loadSprite("moneybg.png", 2);
		numberFont = new DigitImages(context, "num");
		shopButton = new Button("shop_up.png", "shop_down.png", "shop_down.png", 680, 0, 1);
	}

	/**
	 * Drops the context reference and resets both buttons; touch handling casts context to
	 * LevelActivity, so this belongs to teardown.
	 */
	public final void release()
	{
		context = null;
		backButton.reset();
		shopButton.reset();
	}

	@Override
	protected final void onDraw(final Canvas canvas)
	{
		CanvasDrawer canvasDrawer = new CanvasDrawer(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		canvasDrawer.fillColor(Color.BLACK);
		canvasDrawer.drawSprite(background, 0, 0, null);
		canvasDrawer.drawSprite(topBackground, 0, 0, paint);
		canvasDrawer.drawSprite(moneyBackground, 10, 15, null);
		canvasDrawer.drawSprite(shopBackground, 24, 60, null);

		Paint paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setColor(Color.WHITE);
		paint2.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Coins are drawn as digit images from x 60.
		numberFont.drawDigits(canvasDrawer, paint2, LordDatabase.getInstance().getGold(0), 60, 6, 0);// 金钱数字
		paint2.setTextSize(26);
		// computeRank's result is used 1-based, so 1 is subtracted to index roleNames.
		String rankName = GameConfig.roleNames[GameConfig.computeRank(LordDatabase.getInstance().getGold(0), LordDatabase.getInstance().getGuanjunfen()) - 1];
		int digitCount = GameHelper.digitCount(LordDatabase.getInstance().getGold(0));
		// The title starts after the digits, allowing 27 px per digit: 12345 coins gives x =
		// 5*27+100 = 235.
		canvasDrawer.drawTextAt(rankName, digitCount * 27 + 100, 35, paint2);//称号名称

		paint2.setTextSize(26);
		String rankText = "排行榜："+"第"+GameHelper.computeBoardPosition(LordDatabase.getInstance().getGold(0), LordDatabase.getInstance().getGuanjunfen())+"位";
		int digitCount2 = GameHelper.digitCount(LordDatabase.getInstance().getGold(0));
		// The position text follows the title, allowing 26 px per title character at text size 26:
		// 5 digits and a 2-character title give x = 135+140+52 = 327.
		canvasDrawer.drawTextAt(rankText, digitCount2 * 27 + 140 + GameConfig.roleNames[GameConfig.computeRank(LordDatabase.getInstance().getGold(0), LordDatabase.getInstance().getGuanjunfen()) - 1].length() * 26, 35, paint2);//排行榜名次

		backButton.draw(canvasDrawer, null);
		shopButton.draw(canvasDrawer, null);
		super.onDraw(canvas);
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event)
	{
		int eventX = (int) event.getX();
		int eventY = (int) event.getY();

		if (backButton.contains(eventX, eventY))
		{
			backButton.onTouch(event);
			postInvalidate(backButton.getX(), backButton.getY(), backButton.getX() + backButton.getWidth(), backButton.getY() + backButton.getHeight());
		}
		else if (shopButton.contains(eventX, eventY))
		{
			shopButton.onTouch(event);
			postInvalidate(shopButton.getX(), shopButton.getY(), shopButton.getX() + shopButton.getWidth(), shopButton.getY() + shopButton.getHeight());
		}
		// Actions fire only when the finger lifts inside a button; back finishes the activity, so
		// context must be a LevelActivity.
		if(event.getAction() == MotionEvent.ACTION_UP)
		{
			
			if (backButton.contains(eventX, eventY))
			{
				((LevelActivity)context).finish();
				
			}
			else if (shopButton.contains(eventX, eventY))
			{
				//商店
				PayHelper.getInstance().showPay(context);
			}
		}
		// Returning true keeps later events of the gesture, including ACTION_UP, coming to this
		// view.
		return true;
	}

}
