/*
 * Ties the menu's gallery to the current room: selecting a page writes its index to
 * GameConfig.currentRoom, then asks the menu to redraw so it reads the new room.
 */
package com.platform.happylordqh.activity;

import android.view.View;
import android.widget.AdapterView;

import com.platform.happylordqh.data.GameConfig;

/**
 * The gallery page shown becomes the current room, and the menu redraws its title and dots.
 */
final class LevelSelectedListener implements AdapterView.OnItemSelectedListener {
    final MenuActivity activity;

    LevelSelectedListener(MenuActivity menuActivity) {
        activity = menuActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // LordTable reads this when it is built: 1 means a league match, any other value free
        // play.
        GameConfig.currentRoom = position;
        activity.refreshMainView();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
