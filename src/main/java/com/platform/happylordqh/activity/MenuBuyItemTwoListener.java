/*
 * Dialog button listener that asks PayHelper to buy item 2 for the held MenuActivity;
 * showCoinShortageDialog uses it as its only button.
 */
package com.platform.happylordqh.activity;

import android.content.DialogInterface;

import com.platform.pay.mm.PayHelper;

final class MenuBuyItemTwoListener implements DialogInterface.OnClickListener {
	final MenuActivity activity;
	MenuBuyItemTwoListener(final MenuActivity menuActivity) {
		activity = menuActivity;
	}
	@Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
        PayHelper.getInstance().buyItem(activity, 2);		
	}
}
