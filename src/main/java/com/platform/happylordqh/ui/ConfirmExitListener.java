/*
 * Handles the exit dialog's positive button by finishing the activity that hosts the main view.
 */
package com.platform.happylordqh.ui;

import android.content.DialogInterface;

import com.platform.happylordqh.activity.MainActivity;

final class ConfirmExitListener implements android.content.DialogInterface.OnClickListener {

    final MainView view;

    ConfirmExitListener(MainView view) {
        this.view = view;
    }

    /**
     * The cast requires that the view was created with a MainActivity as its context.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        ((MainActivity) view.context).finish();
    }
}
