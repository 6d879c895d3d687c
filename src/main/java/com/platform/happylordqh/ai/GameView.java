/*
 * Hosts a LordTable built against this view. Each draw wraps the canvas in a fresh CanvasDrawer
 * and hands it to the table; release forwards to the table, which stops its frame loop and frees
 * its sounds.
 */
package com.platform.happylordqh.ai;

import android.graphics.Canvas;
import android.view.View;

import com.platform.happylordqh.activity.GameActivity;
import com.platform.happylordqh.settings.CanvasDrawer;

/**
 * The card table's view. Touches reach the table through GameActivity.
 */
public final class GameView extends View {
    public LordTable table;

    public GameView(GameActivity activity) {
        super(activity);
        table = new LordTable(activity, this);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        table.draw(new CanvasDrawer(canvas));
    }

    public final void release() {
        table.release();
    }
}
