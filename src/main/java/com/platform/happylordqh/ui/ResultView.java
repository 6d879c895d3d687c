/*
 * Draws the match result screen from the public fields rank, rewardType and rewardAmount, which
 * must be set before drawing. A rank of 3 or less shows the win dialog with a prize line: rank 1
 * reads the champion gold and score prizes for the activity's level plus a draw result, while
 * ranks 2 and 3 get a fraction of the gold prize. A larger rank shows the lose dialog. The
 * screenshot button appears, and pushes the other buttons right, only for rank 1 with a rewardType
 * of 2 or more. Each touch is handled here first and then forwarded to the shared TopBarView,
 * which is also drawn last over this screen.
 */
package com.platform.happylordqh.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.platform.happylordqh.activity.GameActivity;
import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.settings.Button;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.GameHelper;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.Sprite;
import com.umeng.fb.c_2;

/**
 * Match result screen. The context is cast to GameActivity, and its level indexes roomNames,
 * championGoldPrizes and championScorePrizes, so it must be a valid index into each.
 */
public final class ResultView extends View {
	private Button exitButton, shareButton, screenshotButton, feedbackButton;
	private Sprite winDialog = null;
	private Sprite modeBackground = null;
	private Context context = null;
	private Sprite loseDialog = null;
	/**
	 * Values of 3 or less take the win branch of onDraw; larger values take the lose branch.
	 */
	public int rank = -1;
	/**
	 * Read only when rank is 1: 0 and 1 report a drawn amount of gold or champion points, and 2 or
	 * more marks a prize that is claimed by screenshot, which shows the screenshot button and
	 * makes exit ask first.
	 */
	public int rewardType = -1;
	/**
	 * Shown in the text only for reward types 0, 1 and 2.
	 */
	public int rewardAmount = -1;
	/**
	 * Set only after a successful screenshot save; exit reads it to decide between asking and
	 * finishing.
	 */
	public boolean screenshotSaved = false;

	public ResultView(Context context) {
		super(context);
		this.context = context;
		modeBackground = ImageLoader.getInstance().loadSprite("bisai_modebg.jpg", 3);
		winDialog = ImageLoader.getInstance().loadSprite("bisai_over_dialog1.png", 3);
		loseDialog = ImageLoader.getInstance().loadSprite("bisai_over_dialog2.png", 3);
		// Built at x 90, the only spot it is drawn, and shown only for a claimable champion prize.
		screenshotButton = new Button("bisai_button_jietu.png",
				"bisai_button_jietu_down.png", "bisai_button_jietu_down.png",
				"bisai_button_jietu_down.png", 90, 416,
				(byte) 0);
		shareButton = new Button("bisai_fenxiang_button_up.png",
				"bisai_fenxiang_button_down.png",
				"bisai_fenxiang_button_down.png", 154, 416,
				3);
		feedbackButton = new Button("bisai_tiyijian_button_up.png",
				"bisai_tiyijian_button_down.png",
				"bisai_tiyijian_button_down.png", 324, 416,
				3);
		exitButton = new Button("bisai_fanhui_button_up.png",
				"bisai_fanhui_button_down.png", "bisai_fanhui_button_down.png",
				489, 416, 3);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		CanvasDrawer cd = new CanvasDrawer(canvas);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.BLACK);
		cd.fillColor(Color.BLACK);
		cd.drawSprite(modeBackground, 0, 0, p);
		if (rank <= 3) {
			cd.drawSprite(winDialog, 93, 50, p);
			if (rank == 1) {
				p.setTextSize(25);
				cd.drawTextAt(
						"恭喜您在["
								+ GameConfig.roomNames[((GameActivity) context).level]
								+ "]中获得冠军。奖游戏币:", 180, 220, p);
			} else {
				p.setTextSize(25);
				cd.drawTextAt(
						"恭喜您在["
								+ GameConfig.roomNames[((GameActivity) context).level]
								+ "]中获得第" + rank + "名的好成绩。", 180, 220, p);
				p.setTextSize(25);
				cd.drawTextAt("特发奖状以资鼓励，再接再厉哦，亲。", 150, 260, p);
			}
			p.setTextSize(25);
			// The prize line shares y 260 with the encouragement line of ranks 2 and 3, which is
			// why the two never appear together.
			if (rank == 1) {
				cd.drawTextAt(
						"+"
								+ GameConfig.championGoldPrizes[((GameActivity) context).level]
								+ "    冠军分:  +"
								+ GameConfig.championScorePrizes[((GameActivity) context).level]
								+ "。", 150, 260, p);
				p.setTextSize(25);
				// A rewardType outside 0 to 3 draws no line for the draw result.
				if(rewardType == 0) {
					cd.drawTextAt("您在抽奖环节抽中"+rewardAmount+"游戏币。", 150, 300, p);
				}
				else if(rewardType == 1) {
					cd.drawTextAt("您在抽奖环节抽中"+rewardAmount+"冠军分。", 150, 300, p);
				}
				else if(rewardType == 2) {
					cd.drawTextAt("您抽中"+rewardAmount+"元话费，请截图后联系QQ:123456789", 150, 300, p);
				}
				else if(rewardType == 3) {
					cd.drawTextAt("您抽中小米，请截图后联系QQ:123456789", 150, 300, p);
				}
			} else if (rank == 2) {
				// Integer division sets the lower prizes: a champion gold prize of 1000 shows +200
				// for rank 2 and +50 for rank 3, and a prize of 10 shows +0 for rank 3.
				cd.drawTextAt(
						"游戏币:  +"
								+ GameConfig.championGoldPrizes[((GameActivity) context).level]
								/ 5, 180, 300, p);
			} else if (rank == 3) {
				cd.drawTextAt(
						"游戏币:  +"
								+ GameConfig.championGoldPrizes[((GameActivity) context).level]
								/ 20, 180, 300, p);
			}
			// The signature line is drawn in both branches at the same place.
			p.setTextSize(27);
			cd.drawTextAt("—示例工作室", 465, 345, p);

		} else {
			cd.drawSprite(loseDialog, 93, 50, p);
			p.setTextSize(25);
			cd.drawTextAt(
					"你在["
							+ GameConfig.roomNames[((GameActivity) context).level]
							+ "]中只获得第" + rank + "名，亲，长征", 180, 220, p);
			p.setTextSize(25);
			cd.drawTextAt("漫漫，还需努力哦。", 150, 260, p);
			p.setTextSize(27);
			cd.drawTextAt("—示例工作室", 465, 345, p);
		}
		// A prize that has to be claimed shows the screenshot button, shifting the others right
		if (rank == 1 && rewardType >= 2) {
			this.screenshotButton.draw(cd, p);
			this.shareButton.drawAt(cd, p, 255, 416);
			this.feedbackButton.drawAt(cd, p, 420, 416);
			this.exitButton.drawAt(cd, p, 585, 416);
		} else {
			this.shareButton.draw(cd, p);
			this.feedbackButton.draw(cd,p);
			this.exitButton.draw(cd,p);
		}
		// The top bar is drawn after the buttons, so it covers anything beneath it at the top.
		TopBarView.getInstance().draw(cd, p);
		super.onDraw(canvas);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		// Press feedback goes to the first button containing the point, and the screenshot button
		// is tested here even when it is not drawn.
		if (this.screenshotButton.contains(x, y)) {
			this.screenshotButton.onTouch(event);
			postInvalidate(this.screenshotButton.getX(),
					this.screenshotButton.getY(), this.screenshotButton
							.getX()
							+ this.screenshotButton.getWidth(),
					this.screenshotButton.getY()
							+ this.screenshotButton.getHeight());

		} else if (this.shareButton.contains(x, y)) {
			this.shareButton.onTouch(event);
			postInvalidate(this.shareButton.getX(), this.shareButton.getY(),
					this.shareButton.getX()
							+ this.shareButton.getWidth(), 
					this.shareButton.getY()
							+ this.shareButton.getHeight());
		} else if (this.feedbackButton.contains(x, y)) {
			this.feedbackButton.onTouch(event);
			postInvalidate(this.feedbackButton.getX(), this.feedbackButton.getY(),
					this.feedbackButton.getX()
							+ feedbackButton.getWidth(), 
							this.feedbackButton.getY()
							+ this.feedbackButton.getHeight());
		} else if (this.exitButton.contains(x, y)) {
			this.exitButton.onTouch(event);
			postInvalidate(this.exitButton.getX(), this.exitButton.getY(),
					this.exitButton.getX()
							+ this.exitButton.getWidth(), 
							this.exitButton.getY()
							+ this.exitButton.getHeight());
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The save needs the same condition that shows the button, so a tap on the hidden
			// button's area does nothing here. Locking the button after a saved picture keeps it
			// from being saved again.
			if (rank == 1 && rewardType >= 2 && this.screenshotButton.contains(x, y)) {
				// The file name includes the device id, so each device saves under its own name.
				String filename = "demostudio"+GameHelper.getDeviceId(this.context)+".png";
				// The lock, toast and flag follow only a successful save; a failed save changes
				// nothing, so another tap tries again.
				if (GameHelper.saveBitmap(GameHelper.captureScreen(((GameActivity) context)), GameConfig.saveDirectory, filename)) {
					this.screenshotButton.setLocked(true);
					Toast.makeText(
							context,
							"大奖截图已保存到存储卡的DemoStudioHapppyQH文件夹下，请联系客服。",
							Toast.LENGTH_LONG).show();
					screenshotSaved = true;
				}
			} else if (this.shareButton.contains(x, y)) {
				((GameActivity) context).showShareDialog();
			} else if (this.feedbackButton.contains(x, y)) {
				c_2 feedbackAgent = new c_2(context);
				feedbackAgent.d();
			} else if (this.exitButton.contains(x, y)) {
				// An unclaimed prize without a saved screenshot asks before leaving
				if(rank == 1 && rewardType >= 2 && !this.screenshotSaved) {
					((GameActivity) context).showPrizeDialog();
				}
				else {
					((GameActivity) context).finish();
				}
			}
		}
		// Every event also reaches the top bar, including ones a button here has already handled.
		TopBarView.getInstance().handleTouch(event);
		return true;
	}

}
