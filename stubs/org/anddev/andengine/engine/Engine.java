// Stand-in for AndEngine GLES1's Engine (not served by any registry). It draws nothing but runs the
// game: while started, a main-thread Handler ticks it about every 16 ms with the time passed on
// SystemClock.uptimeMillis(). A tick runs the queued runnables, then the update handlers (over a
// copy, since they register and unregister others), then the scene and the camera's HUD. A touch
// on the game's view is turned into camera coordinates and offered to the HUD first, then the scene.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

import java.util.ArrayList;

public class Engine {
	static final long TICK_MILLIS = 16;

	private final Camera mCamera;
	private Scene mScene;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning;
	private long mLastTickMillis;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			onUpdate((now - mLastTickMillis) / 1000f);
			mLastTickMillis = now;
			mHandler.postDelayed(this, TICK_MILLIS);
		}
	};

	public Engine(final Camera pCamera) {
		mCamera = pCamera;
	}

	public Scene getScene() {
		return mScene;
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.remove(pUpdateHandler);
	}

	/** Runs the runnable at the start of the next tick; any thread may call it. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (mUpdateThreadRunnables) {
			mUpdateThreadRunnables.add(pRunnable);
		}
	}

	public void start() {
		if (!mRunning) {
			mRunning = true;
			mLastTickMillis = SystemClock.uptimeMillis();
			mHandler.postDelayed(mTick, TICK_MILLIS);
		}
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	public void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables;
		synchronized (mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
			mUpdateThreadRunnables.clear();
		}
		for (Runnable runnable : runnables)
			runnable.run();
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers))
			if (mUpdateHandlers.contains(handler))
				handler.onUpdate(pSecondsElapsed);
		if (mScene != null)
			mScene.onUpdate(pSecondsElapsed);
		final HUD hud = mCamera.getHUD();
		if (hud != null)
			hud.onUpdate(pSecondsElapsed);
	}

	/** Takes a touch on a view of the given size; returns whether the HUD or the scene handled it. */
	public boolean onTouchEvent(final MotionEvent pEvent, final float pViewWidth, final float pViewHeight) {
		final float scaleX = pViewWidth > 0 ? mCamera.getWidth() / pViewWidth : 1;
		final float scaleY = pViewHeight > 0 ? mCamera.getHeight() / pViewHeight : 1;
		final TouchEvent touch = new TouchEvent(pEvent.getActionMasked(), pEvent.getX() * scaleX + mCamera.getMinX(),
				pEvent.getY() * scaleY + mCamera.getMinY());
		final HUD hud = mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(touch))
			return true;
		return mScene != null && mScene.onSceneTouchEvent(touch);
	}
}
