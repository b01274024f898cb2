/*
 * Base for the game's Robolectric tests: before each test it resets the static game state, the
 * engine shadow and the SDK, and mounts storage with 1024 MB free. Tests call start to launch
 * GameActivity and wait for the game view or the warning dialog, startEngine to also play the GL
 * thread's surface calls and first frame, and frame or idle to move things on. start must come
 * before frame, since frame uses the view that start finds.
 */
package com.example.easyplay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.baidu.gamesdk.BDGameSDK;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Starts the game as the launcher does, on a fresh engine and SDK, with mounted storage. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected ActivityController<? extends GameActivity> controller;
	protected GameActivity activity;
	protected GameGLView view;

	@Before
	public void freshGame() {
		// Static game state outlives a test, so each one gets a new GameGlobal and default login
		// and engine flags.
		GameActivity.gameGlobal = new GameGlobal();
		GameActivity.loginuserid = "null";
		GameActivity.logintoken = "null";
		JniLib.nRoleLeve = 1;
		JniLib.bOnoff = false;
		JniLib.bInitPush = false;
		CosUnZip.merrcode = 0;
		ShadowJniLib.reset();
		BDGameSDK.logout();
		BDGameSDK.setAccount(null, null);
		BDGameSDK.setPaid(false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setFreeMb(1024);
	}

	protected static void setFreeMb(int mb) {
		// Converts megabytes to shadow StatFs blocks, the same count for total, free and
		// available; with 4096-byte blocks that is 256 blocks per MB, so 100 MB registers 25600.
		int blocks = mb * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
	}

	protected static File gameDir() {
		return new File(Environment.getExternalStorageDirectory(), "easyplay");
	}

	/** Hands each activity on to check, once onCreate has returned and before the looper runs. */
	protected static void onCreated(final Consumer<Activity> check) {
		// The proxy answers every lifecycle callback with null; only onActivityPostCreated passes
		// its activity on, which runs after onCreate and before the looper is idled.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				GameTestBase.class.getClassLoader(), new Class<?>[] {ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
					if (method.getName().equals("onActivityPostCreated")) {
						check.accept((Activity) args[0]);
					}
					return null;
				}));
	}

	/** Starts GameActivity and idles until the game view or the warning dialog shows. */
	protected void start() throws InterruptedException {
		start(GameActivity.class);
	}

	protected void start(Class<? extends GameActivity> type) throws InterruptedException {
		// Cleared so a start that ends on the warning leaves view null for the test to check.
		view = null;
		controller = Robolectric.buildActivity(type).setup();
		activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Polls up to 500 times, about five seconds, idling the main looper between sleeps so work
		// posted from other threads gets run.
		for (int i = 0; i < 500 && !(content.getChildAt(0) instanceof GameGLView)
				&& !GameActivity.outgameAlertDialog.isShowing(); i++) {
			idle();
			Thread.sleep(10);
		}
		if (content.getChildAt(0) instanceof GameGLView) {
			view = (GameGLView) content.getChildAt(0);
		}
	}

	/** Starts the game and plays the GL thread's part up to the first frame. */
	protected void startEngine() throws InterruptedException {
		start();
		// Calls the renderer methods as the GL thread would, with a 480x800 surface, then renders
		// the first frame.
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 480, 800);
		frame();
	}

	protected void frame() {
		// Renders once, then runs whatever the frame posted to the main looper.
		view.onDrawFrame(null);
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to five seconds for another thread (sound, GL) to bring the condition about. */
	protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// 500 tries of 10 ms each; the final check asserts, so a timeout fails with the given
		// message.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(what, condition.getAsBoolean());
	}

	protected static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
		// Reads a private field by reflection; a null owner reads a static field.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Gives the warning dialog's message, or null when it is not showing.
	 */
	protected static String warning() {
		return GameActivity.outgameAlertDialog.isShowing()
				? shadowOf(GameActivity.outgameAlertDialog).getMessage().toString() : null;
	}
}
