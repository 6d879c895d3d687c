/*
 * Handles the dialog button for a type-3 card. It sets cardType to 3, adds twice the dialog's
 * stake to gold slot 0 and lowers point slot 3 by one; stake 100 with gold 500 saves 700.
 */
package com.platform.happylordqh.ui2;

import android.content.DialogInterface;

import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Settings;

final class CardThreeClickListener implements DialogInterface.OnClickListener {
    final CardDialog dialog;

    CardThreeClickListener(CardDialog cardDialog) {
        this.dialog = cardDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.cardType = 3;
        LordDatabase.getInstance().saveGold(LordDatabase.getInstance().getGold(0) + (this.dialog.stake * 2), 0, 2);
        Settings.getInstance().savePoints(3, Settings.getInstance().getPoints(3) - 1);
    }
}
