/*
 * Draws one ranking row. Positions below playlist.size() read players still in play from
 * GameConfig.playlist; later positions read eliminated players from rankList at index position
 * minus that size. The five text columns are rank, nickname, score, a status label picked by stage
 * and position, and table plus group rank. All data is read inside onDraw, so each redraw shows
 * current list contents.
 */
package com.platform.happylordqh.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.data.PlayerRecord;
import com.platform.happylordqh.settings.CanvasDrawer;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.Sprite;

/**
 * 排名一行的View
 * 
 * 只是做个列的View
 */
public final class RankRowView extends View 
{
	// current position(of the item):
	private int position = 0;
	
	// current stage:
	private int stage = 0;
	
	// image for background-bar:
	private Sprite barImage = null;
	
	/**
	 * Constructor.
	 * @param context
	 * @param position
	 */
	public RankRowView(Context context, int position, int stage)
	{
		super(context);
		
		// save the position:
		this.position = position;
		
		// save the stage:
		this.stage = stage;
		
		// get the bar-image:
		barImage = ImageLoader.loadSprite("level_bar.png", 3);
	}
	
	@Override
	protected final void onDraw(Canvas canvas) 
	{
		// create a CanvasDrawer:
		CanvasDrawer cd = new CanvasDrawer(canvas);
		
		// prepare a Paint:
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.BLACK);
		
		// draw the image-bar in odd position:
		switch (position % 2)
		{
		// Odd positions (1, 3, 5 …) get the bar image, giving alternating striped rows; even
		// positions draw no bar.
		case 1:
			cd.drawSprite(barImage, 2, 0, null);
			break;
		}
		
		// number of players still in the game:
		int winNum = GameConfig.playlist.size();
		// >>=================================================<<
		//  开始填充内容
		// >>=================================================<<
		
		// set style and color:
		p.setTextSize(25.0f);
		// Alpha is set after the color, because setColor replaces the alpha with the color's own.
		p.setAlpha(225);
		
		// first column:
		cd.drawTextAt("第" + (position+1) + "名", 10, 30, p);
		
		// >>=================================================<<
		
		// second column: 
		p.setTextSize(25.0f);
		p.setAlpha(225);
		// Index mapping example: with 6 players in playlist, position 7 reads rankList.get(1).
		if(position >= winNum)
		{
			cd.drawTextAt(GameConfig.rankList.get(position - winNum).nickname, 115, 30, p);
		}
		else
		{
			cd.drawTextAt(GameConfig.playlist.get(position).nickname, 115, 30, p);
		}
		
		// >>=================================================<<
		
		// third column: 
		p.setTextSize(25.0f);
		p.setAlpha(225);
		if(position >= winNum)
		{
			cd.drawTextAt(GameConfig.rankList.get(position - winNum).score + "积分", 280, 30, p);
		}
		else
		{
			cd.drawTextAt(GameConfig.playlist.get(position).score + "积分", 280, 30, p);
		}
		
		// >>=================================================<<
		
		// forth column:
		
		p.setTextSize(25.0f);
		p.setAlpha(225);
		
		
		// Stage 0 only separates eliminated entries from those still playing.
		if(stage == 0)
		{
			// stage-title:
			if(position >= winNum)
			{
				cd.drawTextAt("淘汰", 430, 30, p);
			}
			else
			{
				cd.drawTextAt("比赛中", 430, 30, p);
			}
		}
		else if(stage == 1)
		{
			// stage-title:
			if(position >= winNum)
			{
				cd.drawTextAt(" — ", 430, 30, p);
			}
			else if(position >= (winNum/2))
			{
				cd.drawTextAt("淘汰", 430, 30, p);
			}
			else
			{
				cd.drawTextAt("晋级", 430, 30, p);
			}
		}
		else if(stage == 2)
		{
			// stage-title:
			if(position >= winNum)
			{
				cd.drawTextAt("淘汰", 430, 30, p);
			}
			else
			{
				cd.drawTextAt("完赛", 430, 30, p);
			}
		}
		else if(stage == 3)
		{
			// stage-title:
			if(position >= winNum/2)
			{
				cd.drawTextAt("淘汰", 430, 30, p);
			}
			else
			{
				cd.drawTextAt("晋级", 430, 30, p);
			}
		}
		
		// >>=================================================<<
		
		// fifth column: 
		p.setTextSize(25.0f);
		// The last column is drawn slightly fainter (alpha 200) than the others.
		p.setAlpha(200);
		
		if(position >= winNum)
		{
			// Entries from rankList get a placeholder with no table or group rank.
			cd.drawTextAt(" -桌-名", 530, 30, p);
		}
		else
		{
			cd.drawTextAt(GameConfig.playlist.get(position).tableNumber + "桌" +
					GameConfig.playlist.get(position).groupRank + "名", 530, 30, p);
		}

		super.onDraw(canvas);
	}
	
}
