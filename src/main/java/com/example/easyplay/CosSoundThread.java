/*
 * Polls the native game layer every 100 ms and carries out its queued sound requests on this
 * thread. Each pass mirrors JniLib's sound on/off state into the background music. Then, while
 * mIsRun is set, it drains request lists 1 to 4 (preload, unload, play and stop effect) and reads
 * slot 0 for the background track. pauseMusic and stopMusic clear mIsRun and resumeMusic sets it,
 * so while music is paused the native request lists are neither read nor cleared.
 */
package com.example.easyplay;

import android.content.Context;
import android.util.Log;

public class CosSoundThread extends Thread {
	
	private SoundSystem mSoundSys;
	private GameMusic mGameMusic;
	private String mCurrentMusicFile;
	private boolean mIsRun = true;
	private boolean mIsGameRun = true;
	private boolean mIsend=false;

	public CosSoundThread(Context context) {
		this.mSoundSys = new SoundSystem(context);
		this.mGameMusic = new GameMusic(context);
		this.mCurrentMusicFile="";
	}
	
	public void run() 
	{
		this.soundTick();
	}
	
	private void createSound( String soundFile )
	{		
		this.mSoundSys.preloadEffect(soundFile);
	}
	
	private void releaseSound( String soundFile )
	{
		this.mSoundSys.unloadEffect(soundFile);
	}
	
    private void playSound( String soundFile )
    {
    	this.mSoundSys.playEffect(soundFile,false);
    }
    
    private void stopSound( String soundFile )
    {
    	this.mSoundSys.stopEffect(soundFile);
    }
    
	private void playBackMusic( String soundFile ) {
		// A request for the track already playing does nothing. stopMusic clears the stored name
		// so the same track can start again.
		if (!mCurrentMusicFile.equals(soundFile)) {
			mCurrentMusicFile = soundFile;
			this.mGameMusic.playBackgroundMusic(soundFile, true);
		}
	}

	private void soundOperate(int nType,String soundFile) {
		String out = "playSound";
		if( 1 == nType )
		{
			out = "createSound";
			createSound(soundFile);
		}
		else
		if( 2 == nType )
		{
			out = "releaseSound";
			releaseSound(soundFile);
		}
		else
		if( 3 == nType )
		{
			out = "playSound";
			playSound(soundFile);
		}
		else
        if( 4 == nType )
        {
        	out = "stopSound";
        	stopSound(soundFile);
        }
		out+=soundFile;
		Log.i("soundOperate",out);
	}
	
	private boolean soundTick() 
	{
		while (!mIsend) 
		{
			if (!JniLib.nativeIsGameOn()) continue;
			
			if( JniLib.nativeSoundState() )
			{
				// mIsGameRun holds the last state seen, so resume and stop run only when that
				// state changes, not on every tick.
				if( !this.mIsGameRun ) 
				{
					this.mIsGameRun=true;
					resumeMusic();
				}
			}
			else
			{
				//先停止背景
				if( this.mIsGameRun )
				{
					this.mIsGameRun=false;
					stopMusic();						
				}
			}
			
			if (this.mIsRun) {			
				for (int nType = 1; nType < 5; nType++) {
					int soundCount = JniLib.nativeGetSoundCount(nType);
					for (int soundIdx = 0; soundIdx < soundCount; soundIdx++) {
						String s = JniLib.nativeGetSoundItem(nType, soundIdx);
						if (!s.equals("")) {
							soundOperate(nType, s);
						}
					}

					// Each list is cleared after all its counted items are read, empty ones
					// included, so every request is handled once.
					JniLib.nativeClearSoundItemList(nType);
				}

				// Type 0, index 0 holds the requested background track; an empty string means no
				// change.
				String strMusic = JniLib.nativeGetSoundItem(0, 0);
				if (!strMusic.equals("")) {
					playBackMusic(strMusic);
				}
			}			
			
			try {
				sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return true;
	}
	
	
	// 背景音乐播放
	public void pauseMusic() {
		this.mGameMusic.pauseBackgroundMusic();
		this.mIsRun = false;
	}

	public void resumeMusic() {
		if (this.mIsGameRun) {
			this.mGameMusic.resumeBackgroundMusic();
			this.mIsRun = true;
		}
	}

	public void stopMusic() {
		this.mGameMusic.stopBackgroundMusic();
		this.mCurrentMusicFile = "";
		this.mIsRun = false;
	}

}
