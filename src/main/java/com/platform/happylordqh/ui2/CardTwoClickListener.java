/*
 * Handles the dialog button for a type-2 card. It sets cardType to 2, adds the dialog's stake once
 * to gold slot 0 and lowers point slot 2 by one; stake 100 with gold 500 saves 600.
 */
package com.platform.happylordqh.ui2;

import android.content.DialogInterface;

import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Settings;

final class CardTwoClickListener implements DialogInterface.OnClickListener {
    final CardDialog dialog;

    CardTwoClickListener(CardDialog cardDialog) {
        this.dialog = cardDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.cardType = 2;
        LordDatabase.getInstance().saveGold(LordDatabase.getInstance().getGold(0) + this.dialog.stake, 0, 2);
        Settings.getInstance().savePoints(2, Settings.getInstance().getPoints(2) - 1);
    }
}
