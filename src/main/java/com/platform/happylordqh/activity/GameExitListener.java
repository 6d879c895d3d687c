/*
 * Dialog button listener whose click finishes the GameActivity it was built with, closing that
 * screen.
 */
package com.platform.happylordqh.activity;

import android.content.DialogInterface;

final class GameExitListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	GameExitListener(final GameActivity gameActivity) {
		activity = gameActivity;
	}
	@Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
		activity.finish();
	}
}
