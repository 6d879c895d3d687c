package com.platform.happylordqh.activity;

import android.content.DialogInterface;

/**
 * Finishes MainActivity with no further cleanup here.
 */
final class MainExitListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	MainExitListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
		activity.finish();
	}
}
