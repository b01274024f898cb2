/*
 * Starts the game shell under Robolectric, which plays the device here: it gives the activity
 * mounted storage with 1 GiB free and hands the sign-in stand-in an account, idles the main looper
 * while the game's data installs, then plays the GL thread's part (surface, frames) and prints
 * what reached the engine stand-in. Run: mvn -q test -Dtest=GameLauncher
 */
package com.example.easyplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.gamesdk.BDGameSDK;
import com.wjmoshou.baidu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		BDGameSDK.setAccount("10001", "token-10001");

		// Once the loading layout is set, print the bar and the text at each change of the text.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityPostCreated(Activity activity, Bundle state) {
				final ProgressBar bar = activity.findViewById(R.id.progressBar1);
				TextView text = activity.findViewById(R.id.textView1);
				text.addTextChangedListener(new TextWatcher() {
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					public void afterTextChanged(Editable s) {
						System.out.println("loading " + bar.getProgress() + "% " + s);
					}
				});
			}

			public void onActivityCreated(Activity activity, Bundle state) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < 1000 && !(content.getChildAt(0) instanceof GameGLView)
				&& !GameActivity.outgameAlertDialog.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		View shown = content.getChildAt(0);
		if (!(shown instanceof GameGLView)) {
			System.out.println("warning: " + shadowOf(GameActivity.outgameAlertDialog).getMessage());
			return;
		}
		System.out.println("loading 100%, game view shown");

		GameGLView view = (GameGLView) shown;
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, screen.widthPixels, screen.heightPixels);
		// The engine asks for the sign-in on its first frame.
		ShadowJniLib.dlgMode = 1;
		for (int frame = 0; frame < 5; frame++) {
			view.onDrawFrame(null);
			shadowOf(Looper.getMainLooper()).idle();
		}

		System.out.println("engine init: " + ShadowJniLib.initWidth + "x" + ShadowJniLib.initHeight
				+ ", channel id " + ShadowJniLib.initChannel + ", version " + ShadowJniLib.initVersion);
		System.out.println("engine app path: " + ShadowJniLib.appPath);
		System.out.println("engine frames: " + ShadowJniLib.frames);
		System.out.println("engine device info: " + ShadowJniLib.device);
		System.out.println("engine user login (channel, platform, uid, token): " + ShadowJniLib.logins);
	}
}
