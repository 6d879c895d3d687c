/*
 * Supplies the menu gallery with exactly two pages: a MenuPageView in mode 0 and another in mode
 * 1. Each page fills the width and is 400 design pixels tall, scaled by GameConfig.scaleY.
 */
package com.platform.happylordqh.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.platform.happylordqh.data.GameConfig;

public final class MenuAdapter extends BaseAdapter 
{
	private Context context = null;
	
	public MenuAdapter(Context context)
	{
		this.context = context;
	}
	
	public final int getCount()
	{
		return 2;
	}
	
	public final Object getItem(int position)
	{
		return position;
	}
	
	public final long getItemId(int position)
	{
		return position;
	}
	
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// A new page is built on every call and convertView is never reused, so every call reloads
		// all of the page's sprites.
		MenuPageView view = new MenuPageView(context, position);
		
		Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, (int) (400 *  GameConfig.scaleY));
		view.setLayoutParams(layoutParams);
		
		return view;
	}
}
