/*
 * Dialog button listener that opens the full PayHelper shop over the held MenuActivity;
 * selectLevel's room-fee shortage dialog uses it.
 */
package com.platform.happylordqh.activity;

import android.content.DialogInterface;

import com.platform.pay.mm.PayHelper;

final class MenuPayLevelListener implements DialogInterface.OnClickListener {
	final MenuActivity activity;
	MenuPayLevelListener(final MenuActivity menuActivity) {
		activity = menuActivity;
	}
	@Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
        PayHelper.getInstance().showShop(activity);
	}
}
