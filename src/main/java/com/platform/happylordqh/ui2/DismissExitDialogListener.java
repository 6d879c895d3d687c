/*
 * This listener's onClick is empty, and the stored CardDialog reference goes unused in this class.
 */
package com.platform.happylordqh.ui2;

import android.content.DialogInterface;

final class DismissExitDialogListener implements DialogInterface.OnClickListener {
    final CardDialog dialog;

    DismissExitDialogListener(CardDialog cardDialog) {
        this.dialog = cardDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
