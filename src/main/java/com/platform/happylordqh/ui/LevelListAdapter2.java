/*
 * Supplies the rows of the level list, one LevelItemView for each entry of GameConfig.roleNames,
 * sized from a 753×48 base scaled by GameConfig.scaleX and scaleY.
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

public final class LevelListAdapter2 extends BaseAdapter {
  /**
   * Keyed by boxed position. getView ignores convertView and returns the cached row, so each row
   * is built once and kept for as long as the adapter lives.
   */
  public Map viewCache = new HashMap();

  private Context context = null;

  public LevelListAdapter2(Context context) {
    this.context = context;
  }

  @Override
  public final int getCount() {
    return GameConfig.roleNames.length;
  }

  @Override
  public final Object getItem(int position) {
    return Integer.valueOf(position);
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    LevelItemView itemView = (LevelItemView) this.viewCache.get(Integer.valueOf(position));
    if (itemView == null) {
      itemView = new LevelItemView(this.context, position);
      itemView.setLayoutParams(new AbsListView.LayoutParams((int) (753.0F * GameConfig.scaleX),
                                                           (int) (48.0F * GameConfig.scaleY)));
      this.viewCache.put(Integer.valueOf(position), itemView);
    }
    return itemView;
  }
}
