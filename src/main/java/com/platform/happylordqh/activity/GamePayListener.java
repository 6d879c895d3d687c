/*
 * Dialog button listener that opens the PayHelper shop over the held GameActivity when clicked; no
 * item is preselected.
 */
package com.platform.happylordqh.activity;

import android.content.DialogInterface;

import com.platform.pay.mm.PayHelper;

final class GamePayListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	GamePayListener(final GameActivity gameActivity) {
		activity = gameActivity;
	}
	@Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
	    PayHelper.getInstance().showShop(activity);
	}
}
