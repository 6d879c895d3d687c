/*
 * Background thread that launches a level without charging anything. After a one-second pause it
 * releases all sprites and starts GameActivity with the level index given at construction as the
 * mode extra. MenuActivity.selectLevel starts it once the room fee check passes.
 */
package com.platform.happylordqh.activity;

import android.content.Intent;

import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.settings.Sprite;

final class GameStartThread extends Thread {
    final MenuActivity activity;
    private final int levelIndex;

    GameStartThread(final MenuActivity menuActivity, final int index) {
        activity = menuActivity;
        levelIndex = index;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        Sprite.releaseAll();
        
        final Intent intent = new Intent(activity, GameActivity.class);
        intent.putExtra(GameConfig.intentModeKey, levelIndex);
        activity.startActivity(intent);
    }
}
