/*
 * Shows the mode-selection screen: a RankView with a single-column GridView from LevelListAdapter2
 * laid over it at scaled base coordinates. BaseActivity's hook order applies. loadData sets the
 * screen metrics and initialises the image, settings and database singletons, and setupViews
 * builds the views. startMusic binds the music client under "begin music", the name that pauseGame
 * and resumeGame later use to pause and replay the track. Unlike GameActivity, it does not
 * override startGame, and its pause and resume touch only the music.
 */
package com.platform.happylordqh.activity;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.platform.happylordqh.data.GameConfig;
import com.platform.happylordqh.data.MusicServiceClient;
import com.platform.happylordqh.settings.GameHelper;
import com.platform.happylordqh.settings.ImageLoader;
import com.platform.happylordqh.settings.LordDatabase;
import com.platform.happylordqh.settings.Settings;
import com.platform.happylordqh.settings.Sprite;
import com.platform.happylordqh.ui.LevelListAdapter2;
import com.platform.happylordqh.ui.RankView;

public class LevelActivity extends BaseActivity {
    MusicServiceClient music;
    RankView levelView;
    private GridView levelGrid;
    private LevelListAdapter2 levelAdapter;

    public LevelActivity() {
        this.levelView = null;
        this.levelGrid = null;
        this.levelAdapter = null;
        this.music = new MusicServiceClient();
    }

    @Override
    public final void loadData() {
        GameHelper.initScreenMetrics(this);
        ImageLoader.getInstance().init(getApplicationContext());
        Settings.getInstance().init(getApplicationContext());
        LordDatabase.getInstance().init(getApplicationContext());
    }

    @Override
    public final void setupViews() {
        // addContentView layers the grid over the RankView, so the content view has to be set
        // first.
        this.levelView = new RankView(this);
        setContentView(this.levelView);
        this.levelAdapter = new LevelListAdapter2(this);
        this.levelGrid = new GridView(this);
        this.levelGrid.setNumColumns(1);
        this.levelGrid.setAdapter(this.levelAdapter);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (753.0f * GameConfig.scaleX), (int) (375.0f * GameConfig.scaleY));
        layoutParams.leftMargin = (int) (24.0f * GameConfig.scaleX);
        layoutParams.topMargin = (int) (60.0f * GameConfig.scaleY);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        addContentView(this.levelGrid, layoutParams);
    }

    @Override
    public final void startMusic() {
        GameConfig.startTrack = "begin music";
        this.music.bind(this);
    }

    @Override
    public final void releaseViews() {
        // There is no null check, so this relies on setupViews having created levelView during
        // onCreate.
        this.levelView.release();
        Sprite.releaseAll();
    }

    @Override
    public final void stopMusic() {
        this.music.unbind();
    }

    @Override
    public final void pauseGame() {
        if (!(this.music == null || this.music.service == null)) {
            this.music.service.pauseTrack("begin music", true);
        }
    }

    @Override
    public final void resumeGame() {
        if (this.music != null && this.music.service != null) {
            this.music.service.playTrack("begin music");
        }
    }
}
