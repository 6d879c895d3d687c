/*
 * Handles the exit dialog's negative button by only scheduling a redraw of the main view, so the
 * activity keeps running.
 */
package com.platform.happylordqh.ui;

import android.content.DialogInterface;

final class CancelExitListener implements android.content.DialogInterface.OnClickListener {

    final MainView view;

    CancelExitListener(MainView view) {
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        view.postInvalidate();
    }
}
