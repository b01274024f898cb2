/*
 * Loads each effect path into one SoundPool only once and remembers its sound id, and keeps the
 * stream id of each path's latest play so stopEffect can stop it; unloading forgets both ids.
 */
package com.example.easyplay;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Sound effects on a SoundPool, keyed by the file path that the engine names.
 */
public class SoundSystem {

	private final SoundPool mSoundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<String, Integer> mSoundIds = new HashMap<String, Integer>();
	private final HashMap<String, Integer> mStreamIds = new HashMap<String, Integer>();

	public SoundSystem(Context context) {
	}

	public int preloadEffect(String path) {
		Integer soundId = mSoundIds.get(path);
		if (soundId == null) {
			soundId = mSoundPool.load(path, 1);
			mSoundIds.put(path, soundId);
		}
		return soundId;
	}

	public void unloadEffect(String path) {
		Integer soundId = mSoundIds.remove(path);
		mStreamIds.remove(path);
		if (soundId != null) {
			mSoundPool.unload(soundId);
		}
	}

	public int playEffect(String path, boolean loop) {
		// A loop count of -1 repeats until stopped and 0 plays once; only the newest stream id per
		// path is kept, so stopEffect reaches the latest play of that path.
		int streamId = mSoundPool.play(preloadEffect(path), 1f, 1f, 1, loop ? -1 : 0, 1f);
		mStreamIds.put(path, streamId);
		return streamId;
	}

	public void stopEffect(String path) {
		Integer streamId = mStreamIds.remove(path);
		if (streamId != null) {
			mSoundPool.stop(streamId);
		}
	}
}
