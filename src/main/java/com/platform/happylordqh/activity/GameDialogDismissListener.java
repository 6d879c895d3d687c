/*
 * Dialog button listener bound to a GameActivity whose onClick body is empty, so clicking triggers
 * no game action.
 */
package com.platform.happylordqh.activity;

import android.content.DialogInterface;

final class GameDialogDismissListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	GameDialogDismissListener(final GameActivity gameActivity) {
		activity = gameActivity;
	}
	@Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
		
	}
}
