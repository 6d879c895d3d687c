package com.platform.happylordqh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;

import com.umeng.a.a_2;

/**
 * Base for screens. onCreate runs loadData, setupViews, startMusic and startGame in that order,
 * and subclasses override the empty hooks.
 */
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
        // No-title and fullscreen must be requested before setupViews sets the content.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(128);
        getWindow().setBackgroundDrawable(null);
        try {
            // If this throws, the lock stays null. onPause checks for null and onResume's catch
            // absorbs the failure.
            this.wakeLock = ((PowerManager) getSystemService("power")).newWakeLock(6, getClass().getCanonicalName());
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
        // Released on every pause and reacquired on resume, so the lock is held only while in the
        // foreground.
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
