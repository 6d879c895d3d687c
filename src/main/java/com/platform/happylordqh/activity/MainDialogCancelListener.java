package com.platform.happylordqh.activity;

import android.content.DialogInterface;

/**
 * Does nothing; the dialog dismisses itself on a button click.
 */
final class MainDialogCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	MainDialogCancelListener(final MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
		
	}
}
