/*
 * Background thread that enters a competition level. After a one-second pause it releases all
 * sprites, deducts the selected level's gold and champion-score fees from the stored totals, and
 * starts GameActivity with selectedLevel as the mode extra. MenuActivity.enterCompetition starts
 * it after setting competitionView.loading, which blocks a second start.
 */
package com.platform.happylordqh.activity;

import android.content.Intent;

import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Sprite;

final class GameEnterThread extends Thread {
    final MenuActivity activity;

    GameEnterThread(final MenuActivity menuActivity) {
        activity = menuActivity;
    }

    @Override
    public final void run() {
        try {
            // The pause runs off the UI thread; if interrupted it prints the trace and carries on.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        Sprite.releaseAll();
        
        LordDatabase.getInstance().saveGold(LordDatabase.getInstance().getGold(0)-GameConfig.goldFees[activity.selectedLevel], 0, 2);
        LordDatabase.getInstance().setGuanjunfen(LordDatabase.getInstance().getGuanjunfen()-GameConfig.championScoreFees[activity.selectedLevel]);
        final Intent intent = new Intent(activity, GameActivity.class);
        intent.putExtra(GameConfig.intentModeKey, activity.selectedLevel);
        activity.startActivity(intent);
    }
}
