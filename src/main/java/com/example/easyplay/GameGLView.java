package com.example.easyplay;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game view: its own renderer, so the engine runs on the GL thread. The engine is set up once
 * the surface has its size, then renders one frame per requestRender; touches are queued to the
 * GL thread so they reach the engine between frames.
 */
public class GameGLView extends GLSurfaceView implements GLSurfaceView.Renderer {

	public GameGLView(Context context, Handler handler) {
		super(context);
		setEGLContextClientVersion(2);
		setRenderer(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// A size change after the first does not set the engine up again.
		if (!GameActivity.gameGlobal.SurfaceCreated) {
			GameActivity.gameGlobal.SurfaceCreated = true;
			JniLib.InitGameEnv(width, height, getContext().getAssets(),
					GameActivity.platformindex, GameActivity.strVersion);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		JniLib.GameRender();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The pointer data is copied into arrays here, on the UI thread, so the GL-thread runnable
		// reads only those arrays and never the MotionEvent itself.
		final int count = event.getPointerCount();
		final int[] ids = new int[count];
		final float[] xs = new float[count];
		final float[] ys = new float[count];
		for (int i = 0; i < count; i++) {
			ids[i] = event.getPointerId(i);
			xs[i] = event.getX(i);
			ys[i] = event.getY(i);
		}
		final int index = event.getActionIndex();
		final int action = event.getActionMasked();
		// Queued to the GL thread so each touch reaches the engine between GameRender calls, never
		// during one.
		queueEvent(new Runnable() {
			public void run() {
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					// Down and up pass only the pointer at the action index, while move and cancel
					// pass every pointer.
					JniLib.handleActionDown(ids[index], xs[index], ys[index]);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					JniLib.handleActionUp(ids[index], xs[index], ys[index]);
					break;
				case MotionEvent.ACTION_MOVE:
					JniLib.handleActionMove(ids, xs, ys);
					break;
				case MotionEvent.ACTION_CANCEL:
					JniLib.handleActionCancel(ids, xs, ys);
					break;
				default:
					break;
				}
			}
		});
		// Returning true claims the gesture, so the view also gets its later move and up events.
		return true;
	}
}
