/*
 * Android service that keeps two looping MediaPlayers in a map under the keys "begin music" and
 * "game music". onCreate builds both and starts the first if music is enabled in Settings.
 * playTrack plays one track after pausing every other playing one, while pauseTrack pauses either
 * one track or all the others. Clients reach these methods through the MusicBinder returned by
 * onBind. onDestroy stops both players, then releases them and empties the map.
 */
package com.platform.happylordqh.data;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.platform.happylordqh.settings.Settings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MusicService extends Service {
    private HashMap players = null;
    private IBinder binder = null;

    /**
     * When music is off this returns at once, so other tracks are not paused either.
     */
    public final void playTrack(String sName) {
        if (!Settings.getInstance().isMusicOn()) {
            return;
        }

        pauseTrack(sName, false);
        try {
            // An unknown name gives a null player, and the exception that follows is caught and
            // printed, so nothing plays.
            MediaPlayer player = (MediaPlayer) this.players.get(sName);
            if (player.isPlaying()) {
                return;
            }
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * With bForce only sKey's player is paused; otherwise every playing player except sKey's is
     * paused.
     */
    public final void pauseTrack(String sKey, boolean bForce) {
        if (bForce) {
            try {
                MediaPlayer player = (MediaPlayer) this.players.get(sKey);
                if (!player.isPlaying()) {
                    return;
                }
                player.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Set sKeys = this.players.keySet();
            Iterator it = sKeys.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (sKey.equals(key)) continue;
                try {
                    MediaPlayer player = (MediaPlayer) this.players.get(key);
                    if (!player.isPlaying()) continue;
                    player.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This reuses the binder built in onCreate and creates one only if the field is null.
        if (this.binder == null) {
            this.binder = new MusicBinder(this);
        }

        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.binder = new MusicBinder(this);
        this.players = new HashMap();
        try {
            // Each player is created in its own try, so a failure to create one still leaves the
            // other in the map.
            MediaPlayer player = MediaPlayer.create(this, 2131034113);
            player.setLooping(true);
            if (Settings.getInstance().isMusicOn()) {
                player.start();
            }
            this.players.put("begin music", player);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MediaPlayer player = MediaPlayer.create(this, 2131034141);
            player.setLooping(true);
            // The game track plays at 40% volume and starts only when playTrack asks for it.
            player.setVolume(0.4F, 0.4F);
            this.players.put("game music", player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ((MediaPlayer) this.players.get("begin music")).stop();
            ((MediaPlayer) this.players.get("game music")).stop();
            ((MediaPlayer) this.players.get("begin music")).release();
            ((MediaPlayer) this.players.get("game music")).release();
            this.players.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }
}
