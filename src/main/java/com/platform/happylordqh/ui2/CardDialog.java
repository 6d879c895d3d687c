/*
 * Builds the AlertDialog in its constructor and shows it at once, offering the 2x and 3x buttons
 * only where Settings reports more than 0 points of that kind. Each listener receives this object,
 * so it can read stake and cardType.
 */
package com.platform.happylordqh.ui2;

import android.app.AlertDialog;
import android.content.Context;

import com.platform.happylordqh.R;
import com.platform.happylordqh.settings.Settings;

/**
 * Offered after a won game: a 2x or 3x points card, where the player holds one, wins the stake
 * once or twice more.
 */
public final class CardDialog {
    public int stake;
    public int cardType = 0;

    public CardDialog(Context context, int stake) {
        this.stake = stake;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.exit_title)
                .setMessage("恭喜您赢得" + stake + "游戏币，使用积分卡可以让奖励翻倍哦。")
                .setNegativeButton("不用", new DismissCardDialogListener(this));
        // With no cards of either kind, only the negative button appears.
        if (Settings.getInstance().getPoints(2) > 0) {
            builder.setPositiveButton("2倍积分卡", new CardTwoClickListener(this));
        }
        if (Settings.getInstance().getPoints(3) > 0) {
            builder.setNeutralButton("3倍积分卡", new CardThreeClickListener(this));
        }
        builder.show();
    }
}
