/*
 * Dialog button listener that, on click, asks the PayHelper singleton to buy item index 6 for the
 * held GameActivity.
 */
package com.platform.happylordqh.activity;

import android.content.DialogInterface;

import com.platform.pay.mm.PayHelper;

final class GamePayItemSixListener implements DialogInterface.OnClickListener {
	final GameActivity activity;
	GamePayItemSixListener(final GameActivity gameActivity) {
		activity = gameActivity;
	}
	@Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
        PayHelper.getInstance().buyItem(activity, 6);
	}
}
