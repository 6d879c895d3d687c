/*
 * Runs a ten-slot prize wheel screen. loadPrizes sets the static win chances from the player's
 * recorded spending and past wins, then builds and shuffles exactly ten prizes for the mode. A tap
 * on the start button makes drawPrize pick the winning slot up front; a LotteryThread then walks
 * the highlight around the ring and sets finished when it stops on that slot. onDraw renders the
 * slots, the moving frame and, once finished, the prize text and confirm button, and the confirm
 * tap credits coins or champion points and passes the result to the game table. winIndex,
 * highlightIndex, laps, finished and rollRounds are written by the roll thread and read here, and
 * loadPrizes must run before the first draw or tap.
 */
package com.platform.happylordqh.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.platform.happylordqh.activity.GameActivity;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.data.Prize;
import com.platform.happylordqh.settings.Button;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.GameHelper;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Settings;
import com.platform.happylordqh.settings.Sprite;
import com.umeng.a.a_2;

import java.util.ArrayList;
import java.util.Collections;

public final class LotteryView extends View
{
	private Context context = null;

	private Sprite background = null;
	private Sprite coinIcon = null;
	private Sprite championIcon = null;
	private Sprite phoneIcon = null;
	private Sprite huafeiIcon = null;// 话费图片
	private Sprite frameIcon = null;
	private Button startButton = null;
	private Button endButton = null;

	/**
	 * Top-left corners of the slots in clockwise order: 0-3 along the top row, 4-5 down the right
	 * side, 6-8 back along the bottom and 9 up the left, so incrementing highlightIndex moves the
	 * frame around the ring.
	 */
	private static int[] itemX = { 122, 272, 422, 572, 572, 572, 422, 272, 122, 122 };
	private static int[] itemY = { 63, 63, 63, 63, 175, 287, 287, 287, 287, 175 };

	/**
	 * Laps the highlight must finish before it may stop; the start tap reassigns it to 5..8 and
	 * LotteryThread reads it.
	 */
	static int rollRounds = 5;// 转动圈数

	private ArrayList<Prize> prizes = new ArrayList<>();

	/**
	 * Probabilities for 100, 50 and 30 phone credit and the phone; loadPrizes overwrites all four
	 * and drawPrize compares one random value against their running sums.
	 */
	public static double prize100Chance = 0.0;
	public static double prize50Chance = 0.0000001;
	public static double prize30Chance = 0.0000002;
	public static double phoneChance = 0.0;

	/**
	 * Slot chosen by drawPrize, or -1 before a draw or when indexOfPrize finds no match;
	 * LotteryThread sets finished only when highlightIndex equals it.
	 */
	int winIndex = -1;
	/**
	 * Slot under the highlight frame, kept in 0..9 by LotteryThread.
	 */
	int highlightIndex = 0;
	/**
	 * Completed laps; LotteryThread sets it to 100 to leave its loop once the wheel stops.
	 */
	int laps = 0;
	private LotteryThread rollThread = null;
	/**
	 * Set on the start tap so a second tap cannot draw again or start another thread.
	 */
	private boolean started = false;
	/**
	 * Switches onDraw to the result text and enables the confirm tap.
	 */
	boolean finished = false;

	public LotteryView(Context context)
	{
		super(context);
		this.context = context;

		background = ImageLoader.getInstance().loadSprite("bisai_modebg.jpg", 3);
		coinIcon = ImageLoader.getInstance().loadSprite("bisai_choujiang_coin.png", 3);
		championIcon = ImageLoader.getInstance().loadSprite("bisai_choujiang_guanjunfen.png", 3);
		phoneIcon = ImageLoader.getInstance().loadSprite("bisai_choujiang_phone.png", 3);// 手机图片
		huafeiIcon = ImageLoader.getInstance().loadSprite("bisai_choujiang_huafei.png", 3);// 话费图片
		frameIcon = ImageLoader.getInstance().loadSprite("bisai_lottery_kuang.png", 3);// 选择框
		// 抽奖按钮
		startButton = new Button("bisai_lottery_button_begin.png", "bisai_lottery_button_begin.png", "bisai_lottery_button_begin.png", "bisai_lottery_button_begin.png", 329, 405, (byte) 0);
		// 确定按钮
		endButton = new Button("bisai_lottery_button_end.png", "bisai_lottery_button_end.png", "bisai_lottery_button_end.png", "bisai_lottery_button_end.png", 329, 405, (byte) 0);
	}

	/**
	 * Prize kinds: 0 coins, 1 champion points, 2 phone credit, 3 phone. Returns the first slot
	 * matching both kind and amount, or -1.
	 */
	private int indexOfPrize(final int kind, final int amount)// 找到中奖的序号
	{
		// Linear scan; if two slots share kind and amount, the lower slot is returned.
		for (int i = 0; i <= prizes.size() - 1; i++)
		{
			Prize prize = prizes.get(i);
			if (prize.kind == kind && prize.amount == amount)
				return i;
		}
		return -1;
	}

	/**
	 * Bands are cumulative over one dice value: in submode 1 with prize100Chance 0.00002,
	 * prize50Chance 0.00003 and prize30Chance 0.00005, a dice of 0.00004 is above 0.00002 and at
	 * most 0.00005, so it wins 50 credit. A credit or phone win bumps its stored count in Settings
	 * right away, which loadPrizes later reads to cap further wins; every other outcome goes to
	 * pickFallbackIndex.
	 */
	private int drawPrize()// 由机率抽出奖品，返回prizes内的序号
	{
		// The mode comes from the hosting GameActivity, so context must be one; prizeModes turns
		// it into the submode that selects which bands apply.
		int modeIndex = ((GameActivity) context).level;
		int submodeIndex = GameConfig.prizeModes[modeIndex];
		// Every band requires dice above a non-negative sum, so a dice of exactly 0 falls through
		// to the fallback.
		double dice = Math.random();// 0.00 ~ 1.00

		int result = -1;
		// Code reported when no credit or phone band is hit.
		String payCode = "20001";
		if (submodeIndex == 1)
		{
			if (dice > 0 && dice <= prize100Chance)
			{
				result = indexOfPrize(2, 100);
				payCode = "2000100";
				Settings.getInstance().saveFee(100, Settings.getInstance().getFee(100) + 1);
			}
			else if (dice > prize100Chance && dice <= prize100Chance + prize50Chance)
			{
				result = indexOfPrize(2, 50);
				payCode = "200050";
				Settings.getInstance().saveFee(50, Settings.getInstance().getFee(50) + 1);
			}
			else if (dice > prize100Chance + prize50Chance && dice <= prize100Chance + prize50Chance + prize30Chance)
			{
				result = indexOfPrize(2, 30);
				payCode = "200030";
				Settings.getInstance().saveFee(30, Settings.getInstance().getFee(30) + 1);
			}
			else
				result = pickFallbackIndex();
		}
		else if (submodeIndex == 2)
		{
			if (dice > 0 && dice <= phoneChance)
			{
				result = indexOfPrize(3, -1);
				payCode = "20002000";
				Settings.getInstance().setPhone(Settings.getInstance().getPhone() + 1);
			}
			else
				result = pickFallbackIndex();
		}
		else if (submodeIndex == 3)
		{
			if (dice > 0 && dice <= phoneChance)
			{
				result = indexOfPrize(3, -1);
				payCode = "20002000";
				Settings.getInstance().setPhone(Settings.getInstance().getPhone() + 1);
			}
			else if (dice > 0 && dice <= phoneChance + prize100Chance)
			{
				result = indexOfPrize(2, 100);
				payCode = "2000100";
				Settings.getInstance().saveFee(100, Settings.getInstance().getFee(100) + 1);
			}
			else if (dice > phoneChance + prize100Chance && dice <= phoneChance + prize100Chance + prize50Chance)
			{
				result = indexOfPrize(2, 50);
				payCode = "200050";
				Settings.getInstance().saveFee(50, Settings.getInstance().getFee(50) + 1);
			}
			else if (dice > phoneChance + prize100Chance + prize50Chance && dice <= phoneChance + prize100Chance + prize50Chance + prize30Chance)
			{
				result = indexOfPrize(2, 30);
				payCode = "200030";
				Settings.getInstance().saveFee(30, Settings.getInstance().getFee(30) + 1);
			}
			else
				result = pickFallbackIndex();
		}
		else
			result = pickFallbackIndex();
		// Read after any increment above, so the memo reports the updated totals beside the
		// chances used for this draw.
		int totalMoney = Settings.getInstance().getMoneyIn();
		int fee30 = Settings.getInstance().getFee(30);
		int fee50 = Settings.getInstance().getFee(50);
		int fee100 = Settings.getInstance().getFee(100);
		int phoneCount = Settings.getInstance().getPhone();
		// Memo is a list of semicolon-terminated fields ending with the device id from GameHelper.
		String memo = "";
		memo += "modeIndex<" + modeIndex + ";";
		memo += "money<" + totalMoney + ";";
		memo += "30_" + fee30 + "_" + prize30Chance + ";";
		memo += "50_" + fee50 + "_" + prize50Chance + ";";
		memo += "100_" + fee100 + "_" + prize100Chance + ";";
		memo += "phone_" + phoneCount + "_" + phoneChance + ";";
		memo += "IMEI<" + GameHelper.getDeviceId(context);
		// Any exception from a_2.a is discarded, so the drawn result is still returned.
		try
		{
			a_2.a(context, payCode, memo);
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * Rejection sampling: picks a uniform slot and retries while it holds phone credit (kind 2) or
	 * a phone (kind 3). In submode 1, seven of ten slots qualify, so each try succeeds with
	 * probability 7/10. The list needs at least one coin or points prize, which every list from
	 * loadPrizes has, and an empty list makes get(0) throw.
	 */
	private int pickFallbackIndex()// 返回一个非话费的index
	{
		int result = 0;
		do
		{
			result = (int) Math.floor(Math.random() * prizes.size());
		}
		while (prizes.get(result).kind == 2 || prizes.get(result).kind == 3);
		return result;
	}

	/**
	 * Tiers by money spent: below 30 nothing can be won, and each higher tier enables a credit
	 * band only while its stored win count is under the tier's cap. For example, 800 spent with
	 * fee30 3, fee50 3 and fee100 0 gives prize30Chance 0.00005, prize50Chance 0 and
	 * prize100Chance 0.00002. The phone is only possible from 2000 up.
	 */
	public final void loadPrizes(final int modeIndex)
	{
		int totalMoney = Settings.getInstance().getMoneyIn();
		int fee30 = Settings.getInstance().getFee(30);
		int fee50 = Settings.getInstance().getFee(50);
		int fee100 = Settings.getInstance().getFee(100);
		int phoneCount = Settings.getInstance().getPhone();
		if (totalMoney < 30)
		{
			prize100Chance = 0;
			prize50Chance = 0;
			prize30Chance = 0;
			phoneChance = 0.0;
		}
		else if (totalMoney < 100)
		{
			if (fee30 <= 0)
				prize30Chance = 0.00001;// 十万分之一机率
			else
				prize30Chance = 0.0;
			prize50Chance = 0.0;
			prize100Chance = 0.0;
			phoneChance = 0.0;
		}
		else if (totalMoney < 500)
		{
			if (fee30 <= 1)
				prize30Chance = 0.00001;
			else
				prize30Chance = 0.0;
			if (fee50 <= 0)
				prize50Chance = 0.00001;
			else
				prize50Chance = 0.0;
			prize100Chance = 0.0;
			phoneChance = 0.0;
		}
		else if (totalMoney < 2000)
		{
			if (fee30 <= 4)
				prize30Chance = 0.00005;
			else
				prize30Chance = 0.0;
			if (fee50 <= 2)
				prize50Chance = 0.00003;
			else
				prize50Chance = 0;
			if (fee100 <= 1)
				prize100Chance = 0.00002;
			else
				prize100Chance = 0;

			phoneChance = 0.0;
		}
		else if (totalMoney < 5000)
		{
			if (fee30 <= 9)
				prize30Chance = 0.00005;
			else
				prize30Chance = 0.0;
			if (fee50 <= 3)
				prize50Chance = 0.00003;
			else
				prize50Chance = 0;
			if (fee100 <= 1)
				prize100Chance = 0.00002;
			else
				prize100Chance = 0;
			// phone
			if (phoneCount <= 0)
				phoneChance = 0.0000001;
			else
				phoneChance = 0;

		}
		else
		{
			if (fee30 <= 9)
				prize30Chance = 0.00005;
			else
				prize30Chance = 0.0;
			if (fee50 <= 9)
				prize50Chance = 0.00003;
			else
				prize50Chance = 0;
			if (fee100 <= 1)
				prize100Chance = 0.00002;
			else
				prize100Chance = 0;
			// phone
			if (phoneCount <= 1)
				phoneChance = 0.0000001;
			else
				phoneChance = 0;

		}
		// Resets the round state so the view can run another draw with a fresh list.
		winIndex = -1;
		highlightIndex = 0;
		laps = 0;
		rollThread = null;
		started = false;
		finished = false;
		prizes = new ArrayList<>();
		// 生成prizes
		int submodeIndex = GameConfig.prizeModes[modeIndex];
		if (submodeIndex == 1)
		{
			Prize newPrize = new Prize();
			newPrize.kind = 2;
			newPrize.amount = 30;
			newPrize.rate = prize30Chance;
			prizes.add(newPrize);

			newPrize = new Prize();
			newPrize.kind = 2;
			newPrize.amount = 50;
			newPrize.rate = prize50Chance;
			prizes.add(newPrize);

			newPrize = new Prize();
			newPrize.kind = 2;
			newPrize.amount = 100;
			newPrize.rate = prize100Chance;
			prizes.add(newPrize);

			// Coin amounts are goldFees for the mode times 1..4; a fee of 200 gives 200, 400, 600
			// and 800.
			for (int i = 1; i <= 4; i++)
			{
				Prize prize = new Prize();
				prize.kind = 0;
				prize.amount = GameConfig.goldFees[modeIndex] * i;
				prizes.add(prize);
			}
			for (int i = 1; i <= 3; i++)
			{
				Prize prize = new Prize();
				prize.kind = 1;
				prize.amount = GameConfig.championScorePrizes[modeIndex] * i;
				prizes.add(prize);
			}
		}
		else if (submodeIndex == 2)
		{
			// 生成phone
			Prize newPrize = new Prize();
			newPrize.kind = 3;
			newPrize.rate = phoneChance;
			prizes.add(newPrize);
			for (int i = 1; i <= 5; i++)
			{
				Prize prize = new Prize();
				prize.kind = 0;
				prize.amount = GameConfig.goldFees[modeIndex] * i;
				prizes.add(prize);
			}
			for (int i = 1; i <= 4; i++)
			{
				Prize prize = new Prize();
				prize.kind = 1;
				prize.amount = GameConfig.championScorePrizes[modeIndex] * i;
				prizes.add(prize);
			}
		}
		else if (submodeIndex == 3)
		{
			Prize newPrize = new Prize();
			newPrize.kind = 2;
			newPrize.amount = 30;
			newPrize.rate = prize30Chance;
			prizes.add(newPrize);

			newPrize = new Prize();
			newPrize.kind = 2;
			newPrize.amount = 50;
			newPrize.rate = prize50Chance;
			prizes.add(newPrize);

			newPrize = new Prize();
			newPrize.kind = 2;
			newPrize.amount = 100;
			newPrize.rate = prize100Chance;
			prizes.add(newPrize);
			// 生成phone
			newPrize = new Prize();
			newPrize.kind = 3;
			newPrize.rate = phoneChance;
			prizes.add(newPrize);
			for (int i = 1; i <= 3; i++)
			{
				Prize prize = new Prize();
				prize.kind = 0;
				prize.amount = GameConfig.goldFees[modeIndex] * i;
				prizes.add(prize);
			}
			for (int i = 1; i <= 3; i++)
			{
				Prize prize = new Prize();
				prize.kind = 1;
				prize.amount = GameConfig.championScorePrizes[modeIndex] * i;
				prizes.add(prize);
			}
		}
		else
		{
			for (int i = 1; i <= 5; i++)
			{
				Prize prize = new Prize();
				prize.kind = 0;
				prize.amount = GameConfig.goldFees[modeIndex] * i;
				prizes.add(prize);
			}
			for (int i = 1; i <= 5; i++)
			{
				Prize prize = new Prize();
				prize.kind = 1;
				prize.amount = GameConfig.championScorePrizes[modeIndex] * i;
				prizes.add(prize);
			}
		}

		// Shuffling puts the prizes on random slots each round, which is why drawPrize finds its
		// slot by kind and amount through indexOfPrize.
		Collections.shuffle(prizes);// 洗牌算法
	}

	/**
	 * Builds a new drawer and paints each frame. When finished, winIndex is a valid slot, because
	 * LotteryThread sets finished only when the highlight equals it.
	 */
	@Override
	protected final void onDraw(final Canvas canvas)
	{
		CanvasDrawer canvasDrawer = new CanvasDrawer(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		canvasDrawer.fillColor(Color.BLACK);
		canvasDrawer.drawSprite(background, 0, 0, paint);

		Paint textPaint = new Paint();

		for (int i = 0; i <= 9; i++)
		{
			int kind = prizes.get(i).kind;
			int amount = prizes.get(i).amount;
			if (kind == 0)
				canvasDrawer.drawSprite(coinIcon, itemX[i], itemY[i], paint);
			else if (kind == 1)
				canvasDrawer.drawSprite(championIcon, itemX[i], itemY[i], paint);
			else if (kind == 2)
				canvasDrawer.drawSprite(huafeiIcon, itemX[i], itemY[i], paint);// 话费
			else if (kind == 3)
				canvasDrawer.drawSprite(phoneIcon, itemX[i], itemY[i], paint);
			// Only positive amounts get a "+amount" label.
			if (amount > 0)
			{
				textPaint.setAntiAlias(true);
				textPaint.setColor(Color.YELLOW);
				if (kind == 0)
					textPaint.setTextSize(23);
				else if (kind == 1)
					textPaint.setTextSize(25);// 两张图片字体大小不一样
				else if (kind == 2)
					textPaint.setTextSize(26);

				// Right-aligns the label 10 px inside a 100 px cell: at slot 0 (x 122), a 40 px
				// label starts at 172 and ends at 212.
				int fontLen = (int) textPaint.measureText("+" + amount);
				canvasDrawer.drawTextAt("+" + amount, itemX[i] + 100 - fontLen - 10, itemY[i] + 30, textPaint);
			}
		}
		// Offset 16 px up and left so the frame surrounds the icon, and drawn after the slots so
		// it sits on top.
		canvasDrawer.drawSprite(frameIcon, itemX[highlightIndex] - 16, itemY[highlightIndex] - 16, paint);// 选择框

		TopBarView.getInstance().draw(canvasDrawer, paint);
		// While the wheel rolls, neither button is drawn; after it stops, only the confirm button
		// is drawn.
		if (finished)
		{
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.YELLOW);
			textPaint.setTextSize(25);
			canvasDrawer.drawTextAt("恭喜您抽中", 335, 205, textPaint);

			textPaint.setTextSize(27);
			int kind = prizes.get(winIndex).kind;
			int amount = prizes.get(winIndex).amount;
			if (kind == 0)
			{
				String text = amount + "游戏币";
				float fontWidth = textPaint.measureText(text);
				// Centres the text on an 800 px wide layout: a 120 px string starts at 340.
				float offsetX = (800 - fontWidth) / 2;
				canvasDrawer.drawScaledText(text, offsetX, 250, textPaint);
			}
			else if (kind == 1)
			{
				String text = amount + "冠军分";
				float fontWidth = textPaint.measureText(text);
				float offsetX = (800 - fontWidth) / 2;
				canvasDrawer.drawScaledText(text, offsetX, 250, textPaint);
			}
			else if (kind == 2)
			{
				String text = amount + "元话费";
				float fontWidth = textPaint.measureText(text);
				float offsetX = (800 - fontWidth) / 2;
				canvasDrawer.drawScaledText(text, offsetX, 250, textPaint);
			}

			else if (kind == 3)
			{
				String text = "小米手机1部";
				float fontWidth = textPaint.measureText(text);
				float offsetX = (800 - fontWidth) / 2;
				canvasDrawer.drawScaledText(text, offsetX, 250, textPaint);
			}
			endButton.draw(canvasDrawer, paint);// 结束页面中的确定按钮
		}
		else if (!started)
		{
			startButton.draw(canvasDrawer, paint);// 上面的开始按钮
		}
		super.onDraw(canvas);
	}

	/**
	 * Both buttons sit at 329,405, so their hit areas overlap; the started and finished flags
	 * decide whether an ACTION_UP starts the roll or confirms the prize.
	 */
	@Override
	public final boolean onTouchEvent(final MotionEvent event)
	{
		int eventX = (int) event.getX();
		int eventY = (int) event.getY();

		// Only the first button under the touch gets the pressed-state update, and only its
		// rectangle is redrawn.
		if (startButton.contains(eventX, eventY))
		{
			startButton.onTouch(event);
			postInvalidate(startButton.getX(), startButton.getY(), startButton.getX() + startButton.getWidth(), startButton.getY() + startButton.getHeight());
		}
		else if (endButton.contains(eventX, eventY))
		{
			endButton.onTouch(event);
			postInvalidate(endButton.getX(), endButton.getY(), endButton.getX() + endButton.getWidth(), endButton.getY() + endButton.getHeight());
		}

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			if (!started && startButton.contains(eventX, eventY))
			{
				// 抽奖按钮，按了之后开始转动
				started = true;
				// The winner is fixed before any animation; the thread only moves the frame toward
				// it.
				winIndex = drawPrize();// 抽奖函数
				startButton.setPressed(true);
				// (int)(Math.random() * 4) is 0..3, giving 5..8 laps. It must be set before
				// start(), because the thread's loop condition reads it.
				rollRounds = (int) (Math.random() * 4) + 5;
				rollThread = new LotteryThread(this);
				rollThread.start();
			}
			else if (finished && endButton.contains(eventX, eventY))
			{
				endButton.setPressed(true);
				// winIndex is a valid slot here, because finished is only set once the highlight
				// reaches it.
				int kind = prizes.get(winIndex).kind;
				int amount = prizes.get(winIndex).amount;
				// Only coin and champion-point prizes change a stored balance here; drawPrize
				// already counted credit and phone wins in Settings, and every kind is passed to
				// the table's showResult.
				int rewardGold;
				if (kind == 0)// 游戏币
				{
					int currentGold = LordDatabase.getInstance().getGold(0);
					rewardGold = currentGold + amount;
					LordDatabase.getInstance().saveGold(rewardGold, 0, 2);
				}
				else if (kind == 1)// 冠军分
				{
					int currentGuanjunfen = LordDatabase.getInstance().getGuanjunfen();
					rewardGold = currentGuanjunfen + amount;
					LordDatabase.getInstance().setGuanjunfen(rewardGold);
				}

				((GameActivity) context).gameView.table.showResult(kind, amount);
			}
		}
		// The top bar sees every event, whether or not a button took it.
		TopBarView.getInstance().handleTouch(event);
		// Returning true for every event keeps the whole gesture, including ACTION_UP, coming to
		// this view.
		return true;
	}

}
