/*
 * Full-screen competition panel: it draws background art, four state buttons and three points-card
 * toggles, and sends taps to the game table reached through the GameActivity context. Each
 * enter*State method enables exactly one of the four buttons and clears every card selection.
 * onDraw reads the card counts from Settings on every frame and shows the cards only while the
 * result button is disabled. onTouchEvent gives each event to the first button under the finger so
 * the button can show its pressed look. On ACTION_UP it runs a table action or toggles
 * cardSelected, the array later passed to playRound or continueRound. The context must be a
 * GameActivity, because the touch handler casts it.
 */
package com.platform.happylordqh.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.platform.happylordqh.activity.GameActivity;
import com.platform.happylordqh.settings.Button;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.ScaledRects;
import com.platform.happylordqh.settings.Settings;
import com.platform.happylordqh.settings.Sprite;

/**
 * 竞赛模式
 */
public final class CompetitionView extends View 
{
	// current context:
	private Context context = null;
	
	// image for background:
	private Sprite backgroundImage = null;
	
	// image for continue-level-bar:
	private Sprite continueBgImage = null;
	
	// image for rank-title:
	private Sprite rankTitleImage = null;
	
	// images for check-marks:
	private Sprite[] checkmarkImages = new Sprite[3];
	
	// button of the 2x points-card:
	private Button points1Button = null;
	
	// button of the 3x points-card:
	private Button points2Button = null;
	
	// button of the 5x points-card:
	private Button points3Button = null;
	
	// button of the current round:
	private Button benlunButton = null;

	// button of continue:
	private Button continueButton = null;
	
	// button of result:
	private Button resultButton = null;
	
	// button of lottery:
	private Button lotteryButton = null;
	
	// button-card bounds:
	private Rect[] cardRects = {
		ScaledRects.scaledRect(710, 100, 782, 172),
		ScaledRects.scaledRect(710, 200, 782, 272),
		ScaledRects.scaledRect(710, 300, 782, 372)
	};
	
	// selected card?
	private boolean[] cardSelected = new boolean[3];
	
	// tip-toast:
	private Toast toast = null;
	
	
	/**
	 * Constructor.
	 */
	public CompetitionView(Context context)
	{
		// Images and buttons are all built here once; nothing in this class reloads them, so the
		// view keeps them for its lifetime.
		super(context);
		
		// save current context:
		this.context = context;
		
		// load competition-view images:
		backgroundImage = ImageLoader.loadSprite("bisai_modebg.jpg", 3);
		continueBgImage = ImageLoader.loadSprite("bisai_continue_level_bg.png", 3);
		rankTitleImage = ImageLoader.loadSprite("bisai_paiming_txt.png", 3);
		checkmarkImages[0] = ImageLoader.loadSprite("bisai_gouxuan.png", 3);
		checkmarkImages[1] = ImageLoader.loadSprite("bisai_gouxuan.png", 3);
		checkmarkImages[2] = ImageLoader.loadSprite("bisai_gouxuan.png", 3);
		
		// create buttons:
		benlunButton = new Button("bisai_benlun_normal.png", "bisai_benlun_normal.png", "bisai_benlun_normal.png", "bisai_benlun_enable.png", 95, 405);
		continueButton = new Button("bisai_continue_normal.png", "bisai_continue_normal.png", "bisai_continue_normal.png", "bisai_continue_enable.png", 255, 405);
		resultButton = new Button("bisai_jieguo_normal.png", "bisai_jieguo_normal.png", "bisai_jieguo_normal.png", "bisai_jieguo_enable.png", 416, 405);
		lotteryButton = new Button("bisai_choujiang_button.png", "bisai_choujiang_button.png", "bisai_choujiang_button.png", "bisai_choujiang_button_enable.png", 575, 405);
		// The card buttons use the same raw top-left corners as the cardRects entries (710,100 /
		// 710,200 / 710,300). Each card's tap rectangle therefore overlaps its button, but the
		// rectangles go through ScaledRects while the buttons get these numbers directly.
		points1Button = new Button("bisai_jifen1.png", "bisai_jifen1.png", "bisai_jifen1.png", "bisai_jifen1.png", 710, 100, (byte)0);
		points2Button = new Button("bisai_jifen2.png", "bisai_jifen2.png", "bisai_jifen2.png", "bisai_jifen2.png", 710, 200, (byte)0);
		points3Button = new Button("bisai_jifen3.png", "bisai_jifen3.png", "bisai_jifen3.png", "bisai_jifen3.png", 710, 300, (byte)0);
	}
	
	/**
	 * enterBenlunState
	 */
	public final void enterBenlunState()
	{
		// reset buttons:
		benlunButton.setDisabled(false);
		// Only the current-round button stays usable. The three other enter methods follow the
		// same pattern for their own button, and all four reset the card choices so a new state
		// never inherits earlier picks.
		continueButton.setDisabled(true);
		resultButton.setDisabled(true);
		lotteryButton.setDisabled(true);
		
		// all card-boxes not selected:
		cardSelected[0] = cardSelected[1] = cardSelected[2] = false;
	}
	
	/**
	 * enterContinueState
	 */
	public final void enterContinueState()
	{
		// reset buttons:
		benlunButton.setDisabled(true);
		continueButton.setDisabled(false);
		resultButton.setDisabled(true);
		lotteryButton.setDisabled(true);
		
		// all card-boxes not selected:
		cardSelected[0] = cardSelected[1] = cardSelected[2] = false;
	}
	
	/**
	 * enterResultState
	 */
	public final void enterResultState()
	{
		// reset buttons:
		benlunButton.setDisabled(true);
		continueButton.setDisabled(true);
		resultButton.setDisabled(false);
		lotteryButton.setDisabled(true);
		
		// all card-boxes not selected:
		cardSelected[0] = cardSelected[1] = cardSelected[2] = false;
	}
	
	/**
	 * enterLotteryState
	 */
	public final void enterLotteryState() 
	{
		// reset buttons:
		benlunButton.setDisabled(true);
		continueButton.setDisabled(true);
		resultButton.setDisabled(true);
		lotteryButton.setDisabled(false);
		
		// all card-boxes not selected:
		cardSelected[0] = cardSelected[1] = cardSelected[2] = false;
	}

	@Override
	protected final void onDraw(Canvas canvas)
	{
		// create a CanvasDrawer:
		CanvasDrawer cd = new CanvasDrawer(canvas);
		
		// prepare a Paint:
		Paint p = new Paint();
		// A fresh Paint is built on every frame, so alpha changes made below do not carry over to
		// the next draw.
		p.setAntiAlias(true);
		p.setColor(Color.BLACK);
		
		// fill background and draw images:
		cd.fillColor(Color.BLACK);
		// Drawing order decides overlap: the background first, then the continue bar, then the
		// rank title, and the buttons last on top.
		cd.drawSprite(backgroundImage, 0, 0, p);
		cd.drawSprite(continueBgImage, 61, 0, p);
		cd.drawSprite(rankTitleImage, 318, 24, p);
		
		// draw buttons:
		benlunButton.draw(cd, p);
		continueButton.draw(cd, p);
		resultButton.draw(cd, p);
		lotteryButton.draw(cd, p);
		
		// points-cards are only shown while the result-button is disabled:
		if (resultButton.disabled)
		{
			// points-cards:
			int points_2 = Settings.getInstance().getPoints(2);
			int points_3 = Settings.getInstance().getPoints(3);
			int points_5 = Settings.getInstance().getPoints(5);
			// A card whose count is zero or negative is drawn disabled. For example, points_2 = 0
			// disables points1Button and points_2 = 3 enables it; the state is recomputed on every
			// frame.
			if (points_2 <= 0) points1Button.setDisabled(true); else points1Button.setDisabled(false);
			if (points_3 <= 0) points2Button.setDisabled(true); else points2Button.setDisabled(false);
			if (points_5 <= 0) points3Button.setDisabled(true); else points3Button.setDisabled(false);
			
			// draw buttons of points-cards:
			p.setAlpha(255);
			points1Button.draw(cd, p);
			p.setAlpha(255);
			points2Button.draw(cd, p);
			p.setAlpha(255);
			points3Button.draw(cd, p);
			
			// draw the "check-marks":
			if (cardSelected[0]) cd.drawSprite(checkmarkImages[0], 734, 129, p);
			// All three marks use checkmarkImages[0]. Each sits 24 right and 29 down from its
			// card's corner (734-710, 129-100), and the same offsets apply at y 229 and 329.
			if (cardSelected[1]) cd.drawSprite(checkmarkImages[0], 734, 229, p);
			if (cardSelected[2]) cd.drawSprite(checkmarkImages[0], 734, 329, p);
		}
		
		super.onDraw(canvas);
	}

	/**
	 * onTouchEvent
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// Coordinates are truncated to int so they can be tested with Button.contains and
		// Rect.contains.
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		// touch down/up/move on buttons:
		if (benlunButton.contains(x, y))
		{
			// Only the first button containing the point gets the event. postInvalidate then
			// redraws just that button's rectangle, from (x, y) to (x+width, y+height), not the
			// whole view.
			benlunButton.onTouch(event);
			postInvalidate(
				benlunButton.getX(), benlunButton.getY(), benlunButton.getX() + benlunButton.getWidth(), benlunButton.getY() + benlunButton.getHeight()
			);
		}else if (continueButton.contains(x, y))
		{
			continueButton.onTouch(event);
			postInvalidate(
				continueButton.getX(), continueButton.getY(), continueButton.getX() + continueButton.getWidth(), continueButton.getY() + continueButton.getHeight()
			);
		}else if (resultButton.contains(x, y))
		{
			resultButton.onTouch(event);
			postInvalidate(
				resultButton.getX(), resultButton.getY(), resultButton.getX() + resultButton.getWidth(), resultButton.getY() + resultButton.getHeight()
			);
		}else if (lotteryButton.contains(x, y))
		{
			lotteryButton.onTouch(event);
			postInvalidate(
				lotteryButton.getX(), lotteryButton.getY(), lotteryButton.getX() + lotteryButton.getWidth(), lotteryButton.getY() + lotteryButton.getHeight()
			);
		}else if (points1Button.contains(x, y))
		{
			// The card buttons receive the raw event only for their look; selecting a card happens
			// further down through cardRects on ACTION_UP.
			points1Button.onTouch(event);
			postInvalidate(
				points1Button.getX(), points1Button.getY(), points1Button.getX() + points1Button.getWidth(), points1Button.getY() + points1Button.getHeight()
			);
		}else if (points2Button.contains(x, y))
		{
			points2Button.onTouch(event);
			postInvalidate(
				points2Button.getX(), points2Button.getY(), points2Button.getX() + points2Button.getWidth(), points2Button.getY() + points2Button.getHeight()
			);
		}else if (points3Button.contains(x, y))
		{
			points3Button.onTouch(event);
			postInvalidate(
				points3Button.getX(), points3Button.getY(), points3Button.getX() + points3Button.getWidth(), points3Button.getY() + points3Button.getHeight()
			);
		}
		
		// Counts are read fresh on every event, so a card bought while this view is shown is
		// honoured on the next tap.
		int points_2 = Settings.getInstance().getPoints(2);
		int points_3 = Settings.getInstance().getPoints(3);
		int points_5 = Settings.getInstance().getPoints(5);
		
		// process touching events:
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			// case: click the current-round button:
			if (benlunButton.contains(x, y))
			{
				// play the round with the selected cards:
				((GameActivity)context).gameView.table.playRound(cardSelected);
			}
			
			// case: click the continue button:
			else if (continueButton.contains(x, y))
			{
				// continue with the selected cards:
				((GameActivity)context).gameView.table.continueRound(cardSelected);
			}
			
			// case: click the result button:
			else if (resultButton.contains(x, y))
			{
				// show the results:
				((GameActivity)context).gameView.table.showResult(-1, -1);
			}
			
			// case: click the "抽奖":
			else if (lotteryButton.contains(x, y))
			{
				// start the lottery:
				((GameActivity)context).gameView.table.startLottery();
			}
			
			// touch up card boxes:
			else
			{
				// card boxes:
				if (cardRects[0].contains(x, y))
				{
					// With a count above zero, a tap flips the selection. For example, with
					// points_2 = 1 the first tap selects the card and shows a toast naming 1 card,
					// and the second tap clears it silently. With a count of zero or less, the
					// activity's dialog is shown with multiplier 2 instead.
					if (points_2 > 0)
					{
						cardSelected[0] = !cardSelected[0];
						if (cardSelected[0])
						{
							// The toast appears only when a card is selected, not when it is
							// cleared. The previous toast reference is replaced without being
							// cancelled.
							toast = Toast.makeText(context, "您勾选了[2倍积分卡]，勾选多个积分卡效果可以累加哦。您目前共有" + points_2 + "张[2倍积分卡]", Toast.LENGTH_SHORT);
							toast.show();
						}
						// Whole-view redraw so onDraw adds or removes the check-mark.
						postInvalidate();
					}
					else
					{
						((GameActivity)context).showDoubleCardDialog(2);
					}
				}else if (cardRects[1].contains(x, y))
				{
					// Same toggle rule as the 2x card, using the 3x count and multiplier 3.
					if (points_3 > 0)
					{
						cardSelected[1] = !cardSelected[1];
						if (cardSelected[1])
						{
							toast = Toast.makeText(context, "您勾选了[3倍积分卡]，勾选多个积分卡效果可以累加哦。您目前共有" + points_3 + "张[3倍积分卡]", Toast.LENGTH_SHORT);
							toast.show();
						}
						postInvalidate();
					}
					else
					{
						((GameActivity)context).showDoubleCardDialog(3);
					}
				}else if (cardRects[2].contains(x, y))
				{
					// Same toggle rule again for the 5x card and multiplier 5.
					if (points_5 > 0)
					{
						cardSelected[2] = !cardSelected[2];
						if (cardSelected[2])
						{
							toast = Toast.makeText(context, "您勾选了[5倍积分卡]，勾选多个积分卡效果可以累加哦。您目前共有" + points_5 + "张[5倍积分卡]", Toast.LENGTH_SHORT);
							toast.show();
						}
						postInvalidate();
					}
					else
					{
						((GameActivity)context).showDoubleCardDialog(5);
					}
				}
			}
		}
		
		// Every event is consumed, so the view keeps getting the move and up events of each
		// gesture it sees.
		return true;
	}
	
}
