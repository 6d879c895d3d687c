/*
 * A click listener with no action; its saved CardDialog field is not read anywhere in this class.
 */
package com.platform.happylordqh.ui2;

import android.content.DialogInterface;

final class DismissShareDialogListener implements DialogInterface.OnClickListener {
    final CardDialog dialog;

    DismissShareDialogListener(CardDialog cardDialog) {
        this.dialog = cardDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
