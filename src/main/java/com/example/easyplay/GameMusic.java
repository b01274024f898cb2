/*
 * Keeps at most one MediaPlayer for background music; playing always stops and releases the
 * previous one first, and pause, resume and stop do nothing when none is held.
 */
package com.example.easyplay;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Background music on a MediaPlayer: one track at a time, from the file path that the engine
 * names.
 */
public class GameMusic {

	private MediaPlayer mPlayer;

	public GameMusic(Context context) {
	}

	public void playBackgroundMusic(String path, boolean loop) {
		stopBackgroundMusic();
		try {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(path);
			player.setLooping(loop);
			player.prepare();
			player.start();
			// Stored only after start returns, so a path that fails to load leaves mPlayer null
			// and the other methods then skip it.
			mPlayer = player;
		} catch (Exception e) {
			Log.e("GameMusic", "cannot play " + path, e);
		}
	}

	public void pauseBackgroundMusic() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public void resumeBackgroundMusic() {
		if (mPlayer != null && !mPlayer.isPlaying()) {
			mPlayer.start();
		}
	}

	public void stopBackgroundMusic() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}
}
