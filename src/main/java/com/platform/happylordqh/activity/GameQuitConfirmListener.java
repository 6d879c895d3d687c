/*
 * Quit-confirm button listener that stops the game view's table first, then finishes GameActivity,
 * so play halts before the screen closes.
 */
package com.platform.happylordqh.activity;

import android.content.DialogInterface;

final class GameQuitConfirmListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	GameQuitConfirmListener(final GameActivity gameActivity) {
		activity = gameActivity;
	}
	@Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
        activity.gameView.table.stop();
        activity.finish();        
	}
}
