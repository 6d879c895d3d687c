/*
 * Feeds ranking rows to a list: the count is playlist size plus rankList size, and each position
 * gets one RankRowView, made on first request and cached by position in itemViews. convertView is
 * never reused. A cached row keeps its position and this adapter's stage, but it reads player data
 * again on each draw.
 */
package com.platform.happylordqh.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.platform.happylordqh.data.GameConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 淘汰赛代码 类似于列表的 数据适配
 */
public final class LevelListAdapter extends BaseAdapter
{
	// item views:
	public Map itemViews = new HashMap();

	// context:
	private Context context = null;
	
	// stage:
	private int stage = 0;
	
	/**
	 * Constructor.
	 */
	public LevelListAdapter(Context context, int stage)
	{
		this.context = context;
		this.stage = stage;
	}

	@Override
    public final int getCount()
	{
	    return GameConfig.playlist.size() + GameConfig.rankList.size();
    }
	
	@Override
    public final Object getItem(int position)
	{
	    // The item is the position itself, boxed.
	    return position;
    }
	
	@Override
    public final long getItemId(int position) 
	{
	    return position;
    }

	@Override
    public final View getView(int position, View convertView, ViewGroup parent) 
	{
		// check out the cache:
		RankRowView rowView = (RankRowView)itemViews.get(position);
		
		// Cache miss. The row size is 753 by 48 scaled by GameConfig.scaleX and scaleY; for
		// example, scaleX 1.5 gives width 1129.
		if (rowView == null)
		{
			// create a new row-view:
			rowView = new RankRowView(context, position, stage);
			
			// set layout-params:
			rowView.setLayoutParams(
				new AbsListView.LayoutParams((int)(753.0f * GameConfig.scaleX), (int)(48.0f * GameConfig.scaleY))
			);
			
			// save the row-view in cache:
			itemViews.put(position, rowView);
		}
		
		return rowView;
    }
	
}
