/*
 * Starts the game shell under Robolectric, which plays the device here: on the tests' own set-up
 * (GameTestBase: mounted storage with 1 GiB free) it hands the sign-in stand-in an account, idles
 * the main looper while the game's data installs, then plays the GL thread's part (surface, frames) and prints
 * what reached the engine stand-in. Run: mvn -q test -Dtest=GameLauncher
 */
package com.example.easyplay;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.gamesdk.BDGameSDK;
import com.wjmoshou.baidu.R;

import org.junit.Test;

public class GameLauncher extends GameTestBase {

	@Test
	public void play() throws Exception {
		BDGameSDK.setAccount("10001", "token-10001");

		// Once the loading layout is set, print the bar and the text at each change of the text.
		onCreated(created -> {
			final ProgressBar bar = created.findViewById(R.id.progressBar1);
			TextView text = created.findViewById(R.id.textView1);
			text.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					System.out.println("loading " + bar.getProgress() + "% " + s);
				}
			});
		});
		start();
		if (view == null) {
			System.out.println("warning: " + warning());
			return;
		}
		System.out.println("loading 100%, game view shown");

		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, screen.widthPixels, screen.heightPixels);
		// The engine asks for the sign-in on its first frame.
		ShadowJniLib.dlgMode = 1;
		for (int frame = 0; frame < 5; frame++) {
			frame();
		}

		System.out.println("engine init: " + ShadowJniLib.initWidth + "x" + ShadowJniLib.initHeight
				+ ", channel id " + ShadowJniLib.initChannel + ", version " + ShadowJniLib.initVersion);
		System.out.println("engine app path: " + ShadowJniLib.appPath);
		System.out.println("engine frames: " + ShadowJniLib.frames);
		System.out.println("engine device info: " + ShadowJniLib.device);
		System.out.println("engine user login (channel, platform, uid, token): " + ShadowJniLib.logins);
	}
}
