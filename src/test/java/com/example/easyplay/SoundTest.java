/*
 * Checks the sound thread that GameHelper starts, which is expected to drain the engine's sound
 * queues into the SoundSystem and GameMusic it holds. Queues are filled through ShadowJniLib, and
 * the tests wait for the results, since the thread runs on its own.
 */
package com.example.easyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

public class SoundTest extends GameTestBase {

	/**
	 * True once effect queues 1 to 4 are all empty; queue 0 is not counted.
	 */
	private static boolean drained() {
		for (int type = 1; type < 5; type++) {
			if (JniLib.nativeGetSoundCount(type) > 0) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void engineQueuesPlayTheEffects() throws Exception {
		start();
		Object thread = field(null, GameHelper.class, "sSoundThread");
		// Reaches the thread's SoundPool through private fields to see which paths it played.
		SoundPool pool = (SoundPool) field(field(thread, CosSoundThread.class, "mSoundSys"), SoundSystem.class, "mSoundPool");

		ShadowJniLib.queueSounds(1, "/sd/hit.ogg", "/sd/boom.ogg");
		ShadowJniLib.queueSounds(3, "/sd/hit.ogg");
		waitFor("queues drained", SoundTest::drained);
		assertTrue(shadowOf(pool).wasPathPlayed("/sd/hit.ogg"));
		// Of the two paths queued on 1, only hit.ogg is expected to have played once the queues
		// are drained.
		assertFalse(shadowOf(pool).wasPathPlayed("/sd/boom.ogg"));

		// Queues 2 and 4 need only drain; what they do is not checked here.
		ShadowJniLib.queueSounds(4, "/sd/hit.ogg");
		ShadowJniLib.queueSounds(2, "/sd/hit.ogg", "/sd/boom.ogg");
		waitFor("queues drained", SoundTest::drained);
	}

	@Test
	public void backgroundMusicFollowsTheEngineAndTheActivity() throws Exception {
		final List<MediaPlayer> players = Collections.synchronizedList(new ArrayList<MediaPlayer>());
		// Gives every source a 60-second length so the shadow MediaPlayer can prepare and play it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
		// Records each player made, so a new player means the music was started again.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		start();

		ShadowJniLib.queueSounds(0, "/sd/theme-1.mp3");
		waitFor("music plays", () -> players.size() == 1 && players.get(0).isPlaying());
		assertTrue(players.get(0).isLooping());
		// Waits so a repeated play of the same name would have shown up as a second player.
		Thread.sleep(300);
		assertEquals("the same name does not start it again", 1, players.size());

		ShadowJniLib.soundOn = false;
		waitFor("sound off stops it", () -> shadowOf(players.get(0)).getState() == State.END);
		ShadowJniLib.soundOn = true;
		waitFor("sound on plays it again", () -> players.size() == 2 && players.get(1).isPlaying());

		// Pausing the activity ends the player at once; resume starts a third one.
		controller.pause();
		assertEquals(State.END, shadowOf(players.get(1)).getState());
		controller.resume();
		waitFor("resume plays it again", () -> players.size() == 3 && players.get(2).isPlaying());
	}
}
