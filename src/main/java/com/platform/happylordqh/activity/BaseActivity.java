/*
 * Base activity that drives a fixed series of empty hooks, which subclasses override. onCreate
 * sets up a title-less, full-screen window that keeps the screen on and creates a dim wake lock.
 * It then calls loadData, setupViews, startMusic and startGame in that order, so each later hook
 * can rely on what the earlier ones built. onPause releases the lock before pauseGame, onResume
 * acquires it before resumeGame, and onDestroy calls releaseViews and then stopMusic.
 */
package com.platform.happylordqh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.a.a_2;

public class BaseActivity extends Activity {
    private PowerManager.WakeLock wakeLock = null;

    public void loadData() {
    }

    public void setupViews() {
    }

    public void startMusic() {
    }

    public void releaseViews() {
    }

    public void stopMusic() {
    }

    public void startGame() {
    }

    public void pauseGame() {
    }

    public void resumeGame() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        a_2.a();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawable(null);
        try {
            // The lock is tagged with the runtime subclass name. If creation throws, the field
            // stays null, and the catch in onResume absorbs the failed acquire.
            this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
        } catch (Exception exception) {
        }
        loadData();
        setupViews();
        startMusic();
        startGame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseViews();
        stopMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        a_2.a(this);
        if (this.wakeLock != null) {
            this.wakeLock.release();
        }
        pauseGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        a_2.b(this);
        try {
            this.wakeLock.acquire();
        } catch (Exception exception) {
        }
        resumeGame();
    }
}
