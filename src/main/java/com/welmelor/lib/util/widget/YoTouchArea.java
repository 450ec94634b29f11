package com.welmelor.lib.util.widget;

import com.welmelor.lib.util.YoVector2;
import com.welmelor.lib.util.tool.YoTimer;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.input.touch.TouchEvent;

/** <b>YoTouchArea：</b><br>
 * A class implements a clickable area.
 */
public final class YoTouchArea {
	RectangularShape mBaseShape;
	YoITouchHandler mHandler;
	boolean mIsTouchAreaEnabled;
	boolean mEnabled;
	Scene mScene;

	protected boolean mIsPressed;
	// The [x, y] position that were pressed
	protected YoVector2 mPressed;
	// The [x, y] position that were released
	protected YoVector2 mReleased;
	protected YoTimer mHoldTimer;

	
	/**
	 * mPressed and mReleased have no initializer, so they must be set before the first touch.
	 */
	public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (mEnabled)
			switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN: {
				mIsPressed = true;
				if (mHoldTimer != null)
					mHoldTimer.resume();
				mPressed.x = pTouchAreaLocalX;
				mPressed.y = pTouchAreaLocalY;
			} break;

			case TouchEvent.ACTION_UP: {
				mReleased.x = pTouchAreaLocalX;
				mReleased.y = pTouchAreaLocalY;

				mIsPressed = false;
				// The hold timer is paused on every release.
				if (mHoldTimer != null)
					mHoldTimer.pause();
			} break;

			case TouchEvent.ACTION_MOVE: {
				mReleased.x = pTouchAreaLocalX;
				mReleased.y = pTouchAreaLocalY;
				
				if (!mIsPressed)
					mIsPressed = true;
			} break;
			}
		// Returns true even while mEnabled is false, so the touch counts as handled.
		return true;
	}
}
