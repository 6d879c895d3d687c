/*
 * Dialog button listener that asks PayHelper to buy item 8 for the held MenuActivity;
 * showChampionShortageDialog uses it as its only button.
 */
package com.platform.happylordqh.activity;

import android.content.DialogInterface;

import com.platform.pay.mm.PayHelper;

final class MenuBuyItemEightListener implements DialogInterface.OnClickListener {
    final MenuActivity activity;
    MenuBuyItemEightListener(final MenuActivity menuActivity) {
        activity = menuActivity;
    }
    @Override
    public final void onClick(final DialogInterface arg0, final int arg1) {
        PayHelper.getInstance().buyItem(activity, 8);
    }
}
