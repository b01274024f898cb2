/*
 * Drives GameGLView and GameActivity through the GL thread's calls by hand to check what reaches
 * the engine: setup on the first surface size, one render per frame, touches, the text input
 * dialog, the back key, and pause and resume. The engine side is ShadowJniLib, whose fields the
 * tests set to play the engine's requests and read back to see what the app handed over.
 */
package com.example.easyplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.baidu.gamesdk.BDGameSDK;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class EngineTest extends GameTestBase {

	@Test
	public void surfaceSetsUpTheEngineAndEachFrameRendersIt() throws Exception {
		startEngine();
		frame();

		// The shadow records what setup was given: the game path below the storage root, the
		// 480x800 surface from startEngine, the channel and the version.
		assertEquals(GameActivity.curSDPath + "/easyplay/", ShadowJniLib.appPath);
		assertEquals(480, ShadowJniLib.initWidth);
		assertEquals(800, ShadowJniLib.initHeight);
		assertEquals(12, ShadowJniLib.initChannel);
		assertEquals("1.0.0", ShadowJniLib.initVersion);
		// Two frames: the one in startEngine and the one just above.
		assertEquals(2, ShadowJniLib.frames);
		assertTrue(GameActivity.gameGlobal.bLoadOk);

		// A second size change, even with the sides swapped, must not set the engine up again, so
		// the first width stays.
		view.onSurfaceChanged(null, 800, 480);
		assertEquals("the engine is set up once", 480, ShadowJniLib.initWidth);
	}

	@Test
	public void engineIsPolledOnlyOnceTheSdkInitSucceeded() throws Exception {
		// The SDK fails its first two inits; the activity is expected to retry until one succeeds
		// before the game goes on.
		BDGameSDK.setInitFailures(2);
		startEngine();
		assertTrue("failed inits are retried", GameActivity.gameGlobal.bInitSdk);

		// Clearing the flag by hand shows that, while the SDK is down, a frame leaves the engine's
		// pending request untouched.
		GameActivity.gameGlobal.bInitSdk = false;
		ShadowJniLib.dlgMode = 3;
		frame();
		assertEquals("no poll before the SDK is up", 3, ShadowJniLib.dlgMode);
	}

	/**
	 * Builds a MotionEvent whose pointers get ids 0, 1, ... from consecutive x,y pairs; for
	 * example touch(ACTION_MOVE, 11, 21, 30, 40) gives pointer 0 at (11,21) and pointer 1 at
	 * (30,40).
	 */
	private static MotionEvent touch(int action, float... xy) {
		PointerProperties[] ids = new PointerProperties[xy.length / 2];
		PointerCoords[] coords = new PointerCoords[xy.length / 2];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = new PointerProperties();
			ids[i].id = i;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, 0, action, ids.length, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesReachTheEngine() throws Exception {
		startEngine();

		// Touches are handed on through queueEvent rather than the main looper, so the test waits
		// for all four to arrive instead of idling.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 30, 40));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 11, 21));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 12, 22));
		waitFor("the GL thread hands on the touches", () -> ShadowJniLib.touches.size() == 4);

		// Down and up carry only the acting pointer; move and cancel carry every pointer.
		assertEquals(Arrays.asList("down 0:10,20", "move 0:11,21 1:30,40", "up 0:11,21", "cancel 0:12,22"),
				ShadowJniLib.touches);
	}

	@Test
	public void textFieldOpensTheInputDialogAndHandsTheTextBack() throws Exception {
		startEngine();
		// Plays the engine asking for a password field holding "hero" with at most eight
		// characters.
		ShadowJniLib.textFieldString = "hero";
		ShadowJniLib.textFieldLength = 8;
		ShadowJniLib.passwordText = true;
		ShadowJniLib.textFieldVisible = true;
		frame();

		assertTrue(GameActivity.inputAlertDialog.isShowing());
		assertEquals("hero", GameActivity.inputEditText.getText().toString());
		// A password request is expected to show as URI text, with the length limit as the first
		// input filter.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, GameActivity.inputEditText.getInputType());
		InputFilter[] filters = GameActivity.inputEditText.getFilters();
		assertEquals(8, ((InputFilter.LengthFilter) filters[0]).getMax());

		GameActivity.inputEditText.setText("heroine");
		// While the dialog shows, a further frame must not reset the edited text.
		frame();
		assertEquals("not sent again while showing", "heroine", GameActivity.inputEditText.getText().toString());

		// OK hands the edited text back and hides the field on the engine side.
		GameActivity.inputAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("heroine", ShadowJniLib.textFieldString);
		assertFalse(ShadowJniLib.textFieldVisible);

		ShadowJniLib.passwordText = false;
		ShadowJniLib.onlyLetters = true;
		ShadowJniLib.onlyNum = true;
		ShadowJniLib.textFieldVisible = true;
		frame();
		// With both letters-only and numbers-only set, the numeric input type wins.
		assertEquals("numbers-only wins", InputType.TYPE_CLASS_NUMBER, GameActivity.inputEditText.getInputType());
		GameActivity.inputEditText.setText("42");
		// Cancel hides the field but keeps the earlier text.
		GameActivity.inputAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("cancel hands nothing back", "heroine", ShadowJniLib.textFieldString);
		assertFalse(ShadowJniLib.textFieldVisible);
	}

	@Test
	public void inputDialogHandsNothingBackBeforeLoadingFinished() throws Exception {
		// With 10 MB free the start stops at the space warning, so the game never finishes
		// loading.
		setFreeMb(10);
		start();
		ShadowJniLib.textFieldVisible = true;
		GameActivity.inputAlertDialog.show();
		GameActivity.inputEditText.setText("early");

		GameActivity.inputAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// Nothing is handed back and the field stays visible, because loading has not finished.
		assertEquals("", ShadowJniLib.textFieldString);
		assertTrue(ShadowJniLib.textFieldVisible);
	}

	@Test
	public void backKeyAsksThenFinishesAndClosesTheFloatView() throws Exception {
		// A ready account lets the sign-in succeed and show the float view.
		BDGameSDK.setAccount("10001", "token-10001");
		startEngine();
		ShadowJniLib.dlgMode = 1;
		frame();
		assertTrue(BDGameSDK.floatViewShown);

		// The back key is consumed and only opens a confirm dialog; finishing waits for its OK.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertFalse(activity.isFinishing());

		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertTrue(activity.isFinishing());
		assertFalse(BDGameSDK.floatViewShown);
	}

	@Test
	public void pauseHidesTheGameAndResumeShowsItOnFocus() throws Exception {
		startEngine();

		// Pausing hides the view, sets the pause flag and pauses push.
		controller.pause();
		assertEquals(View.GONE, view.getVisibility());
		assertTrue("the render timer sends no frame requests", GameActivity.gameGlobal.bGamePause);
		assertTrue(JPushInterface.paused);

		controller.resume();
		assertFalse(GameActivity.gameGlobal.bGamePause);
		assertFalse(JPushInterface.paused);
		// Resume clears the flags, but the view stays hidden until the window gets focus again.
		assertEquals(View.GONE, view.getVisibility());
		activity.onWindowFocusChanged(true);
		assertEquals(View.VISIBLE, view.getVisibility());
	}
}
