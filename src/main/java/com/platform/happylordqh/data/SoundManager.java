/*
 * Loads named sound effects into one SoundPool and two music tracks into MediaPlayers, then plays
 * either kind by its string key. The effects are stored as key-to-sample-ID entries in soundIds,
 * and the tracks as "win" and "lose" entries in mediaPlayers. Both play methods return at once
 * while Settings reports sound off, and they catch every exception, so an unknown key only prints
 * a stack trace. After release() both maps are empty, so later play calls fail inside their try
 * blocks and are only logged.
 */
package com.platform.happylordqh.data;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.platform.happylordqh.R;
import com.platform.happylordqh.settings.Settings;

import java.util.HashMap;

/**
 * 声音管理器
 */
public final class SoundManager 
{	
	// context
	private Context context = null;
	
	// sound pool:
	private SoundPool soundPool = null;
	
	// sound IDs:
	private HashMap soundIds = null;
	
	// music media-player:
	private HashMap mediaPlayers = null;
		
	// lose-music media-player:
	private MediaPlayer losePlayer = null;
	
	// win-music media-player:
	private MediaPlayer winPlayer = null;
	
	
	/**
	 * Constructor.
	 */
	public SoundManager(Context context)
	{
		// save context for the sound-manager:
		this.context = context;
		
		// prepare data objects:
		soundIds = new HashMap();
		// Raw maps: values go in as boxed Integer sample IDs and MediaPlayer objects, and the play
		// methods cast them back on read.
		mediaPlayers = new HashMap();
		
		// load common sound-effects:
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		// The pool mixes at most 4 streams at once. load() is asynchronous and returns the ID
		// immediately, so a playSound made before a sample finishes loading may play nothing.
		soundIds.put("dan2", soundPool.load(context, R.raw.dan2, 1));
		soundIds.put("dan3", soundPool.load(context, R.raw.dan3, 1));
		soundIds.put("dan4", soundPool.load(context, R.raw.dan4, 1));
		soundIds.put("dan5", soundPool.load(context, R.raw.dan5, 1));
		soundIds.put("dan6", soundPool.load(context, R.raw.dan6, 1));
		soundIds.put("dan7", soundPool.load(context, R.raw.dan7, 1));
		soundIds.put("dan8", soundPool.load(context, R.raw.dan8, 1));
		soundIds.put("dan9", soundPool.load(context, R.raw.dan9, 1));
		soundIds.put("dan10", soundPool.load(context, R.raw.dan10, 1));
		soundIds.put("danj", soundPool.load(context, R.raw.danj, 1));
		soundIds.put("danq", soundPool.load(context, R.raw.danq, 1));
		soundIds.put("dank", soundPool.load(context, R.raw.dank, 1));
		soundIds.put("dana", soundPool.load(context, R.raw.dana, 1));
		soundIds.put("danxw", soundPool.load(context, R.raw.danxw, 1));
		soundIds.put("dandw", soundPool.load(context, R.raw.dandw, 1));
		soundIds.put("dui2", soundPool.load(context, R.raw.dui2, 1));
		soundIds.put("dui3", soundPool.load(context, R.raw.dui3, 1));
		soundIds.put("dui4", soundPool.load(context, R.raw.dui4, 1));
		soundIds.put("dui5", soundPool.load(context, R.raw.dui5, 1));
		soundIds.put("dui6", soundPool.load(context, R.raw.dui6, 1));
		soundIds.put("dui7", soundPool.load(context, R.raw.dui7, 1));
		soundIds.put("dui8", soundPool.load(context, R.raw.dui8, 1));
		soundIds.put("dui9", soundPool.load(context, R.raw.dui9, 1));
		soundIds.put("dui10", soundPool.load(context, R.raw.dui10, 1));
		soundIds.put("duij", soundPool.load(context, R.raw.duij, 1));
		soundIds.put("duiq", soundPool.load(context, R.raw.duiq, 1));
		soundIds.put("duik", soundPool.load(context, R.raw.duik, 1));
		soundIds.put("duia", soundPool.load(context, R.raw.duia, 1));
		soundIds.put("danshun", soundPool.load(context, R.raw.danshun, 1));
		soundIds.put("twoshun", soundPool.load(context, R.raw.twoshun, 1));
		soundIds.put("threeshun", soundPool.load(context, R.raw.threeshun, 1));
		soundIds.put("three", soundPool.load(context, R.raw.three, 1));
		soundIds.put("three1", soundPool.load(context, R.raw.three1, 1));
		soundIds.put("three2", soundPool.load(context, R.raw.three2, 1));
		// Here and for "huojian" and "zhadan" the key differs from the resource name; callers must
		// use the key string.
		soundIds.put("feiji", soundPool.load(context, R.raw.fj, 1));
		soundIds.put("four2", soundPool.load(context, R.raw.four2, 1));
		soundIds.put("huojian", soundPool.load(context, R.raw.hj, 1));
		soundIds.put("zhadan", soundPool.load(context, R.raw.zd , 1));
		soundIds.put("begin", soundPool.load(context, R.raw.begin , 1));
		soundIds.put("playcard", soundPool.load(context, R.raw.playcard , 1));
		soundIds.put("bujiao", soundPool.load(context, R.raw.dizhu_bujiao , 1));
		soundIds.put("1fen", soundPool.load(context, R.raw.dizhu_1f , 1));
		soundIds.put("2fen", soundPool.load(context, R.raw.dizhu_2f , 1));
		soundIds.put("3fen", soundPool.load(context, R.raw.dizhu_3f , 1));
		soundIds.put("pass1", soundPool.load(context, R.raw.pass1 , 1));
		soundIds.put("pass2", soundPool.load(context, R.raw.pass2 , 1));
		
		// prepare sound-tracks:
		winPlayer = MediaPlayer.create(context, R.raw.win);
		// MediaPlayer.create returns null when a track cannot be prepared. A null entry only leads
		// to a caught exception in playMusic, and release skips it.
		losePlayer = MediaPlayer.create(context, R.raw.lose);
		
		// register the sound-tracks by name:
		mediaPlayers.put("win", winPlayer);
		mediaPlayers.put("lose", losePlayer);
	}
	
	/**
	 * Release resources of the sound manager.
	 */
	public final void release()
	{
		// release music:
		mediaPlayers.clear();
		// Clearing the maps first means any later lookup yields null and fails inside the play
		// methods' try blocks rather than touching released objects.
		soundIds.clear();
		if (winPlayer != null)
		{
			// The fields hold the same objects as the map values, so releasing through the fields
			// frees both tracks even though the map is already cleared.
			winPlayer.release();
			winPlayer = null;
		}
		if (losePlayer != null)
		{
			losePlayer.release();
			losePlayer = null;
		}
		// clear sounds:
		if (soundPool != null)
		{
			soundPool.release();
			soundPool = null;
		}
	}
		
	/**
	 * playMusic
	 * @param music
	 */
	public final void playMusic(String music)
	{
		// The setting is read on every call, so toggling sound takes effect on the next play
		// without rebuilding the manager.
		if (Settings.getInstance().isSoundOn() == false) return;
		
		// start the sound-track unless it is already playing:
		try
		{
			MediaPlayer player = (MediaPlayer)mediaPlayers.get(music);
			// A track still running is left alone instead of restarting; a finished track is
			// started again by start().
			if (!player.isPlaying()) {
				player.start();
			}
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * playSounds
	 * @param sound
	 */
	public final void playSound(String sound) 
	{
		if (Settings.getInstance().isSoundOn() == false) return;
		
		// play the effect of the name:
		try
		{
			// Unboxing the null returned for an unknown or cleared key throws
			// NullPointerException, caught below.
			int soundId = (Integer) soundIds.get(sound);
			// Left and right volume 1.0, priority 1, loop 0 (play once), normal rate 1.0.
			soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	
}
