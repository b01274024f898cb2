package com.example.easyplay;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import java.io.File;

/**
 * Storage checks for the install, and the sound thread that carries out the engine's sound
 * queues.
 */
public class GameHelper {

	private static Activity sActivity;
	private static CosSoundThread sSoundThread;

	public static void init(Activity activity, Handler handler) {
		sActivity = activity;
		// One sound thread for the process: it polls the engine's sound queues until the process
		// ends, and a second one would take items from the same queues.
		if (sSoundThread == null) {
			sSoundThread = new CosSoundThread(activity);
			sSoundThread.start();
		}
	}

	/**
	 * Picks external storage when it is mounted and writable, else the app's own files folder,
	 * else "-1"; then that storage's free space in MB, and whether this version is installed there.
	 */
	public static void checkSDCardExt() {
		File root = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite()) {
			root = Environment.getExternalStorageDirectory();
		} else {
			File files = sActivity.getFilesDir();
			if (files != null && files.isDirectory() && files.canWrite()) {
				root = files;
			}
		}
		if (root == null) {
			// "-1" with 0 MB marks that neither external storage nor the files folder can be
			// written.
			GameActivity.curSDPath = "-1";
			GameActivity.curMaxSDSize = 0;
			GameActivity.curAlreadySetup = false;
			return;
		}
		GameActivity.curSDPath = root.getPath();
		StatFs stat = new StatFs(GameActivity.curSDPath);
		// The long cast keeps the product from overflowing int: 4096-byte blocks × 1,000,000
		// blocks = 4,096,000,000 bytes, / 1048576 = 3906 MB.
		GameActivity.curMaxSDSize = (int) ((long) stat.getBlockSize() * stat.getAvailableBlocks() / (1024 * 1024));
		// Installed means the strCode entry exists under gamedir on the chosen storage.
		GameActivity.curAlreadySetup = new File(GameActivity.curSDPath + File.separator
				+ GameActivity.gamedir + File.separator + GameActivity.strCode).exists();
	}

	public static void stopBackgroundMusic() {
		// This needs init to have run first; before that sSoundThread is null.
		sSoundThread.stopMusic();
	}

	public static void resumeBackgroundMusic() {
		sSoundThread.resumeMusic();
	}
}
