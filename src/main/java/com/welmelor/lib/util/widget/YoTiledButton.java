/*
 * Makes an animated tiled sprite act as a button: it registers itself with its scene as a touch
 * area, tracks where a touch starts and ends, and calls onClickedEvent when a touch ends within 25
 * units of where it began on each axis. Visibility changes add or remove the touch-area
 * registration, and an optional hold timer runs while the button is held.
 */
package com.welmelor.lib.util.widget;

import com.welmelor.lib.YoScene;
import com.welmelor.lib.util.YoVector2;
import com.welmelor.lib.util.tool.YoTimer;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** <b>YoTiledButton：</b><br>
 * A class represents a clickable TiledSprite.
 */
public class YoTiledButton extends AnimatedSprite {

	protected boolean mIsTouchAreaEnabled = false;
	protected boolean mEnabled = true;

	protected boolean mIsPressed = false;
	protected boolean mIsDragOut = false;
	protected boolean mIsDragIn = false;
	
	protected YoVector2 mPressed = new YoVector2();	// The [x, y] position that were pressed
	protected YoVector2 mReleased = new YoVector2();// The [x, y] position that were released
	
	protected YoTimer mHoldTimer;						// The timer will be resumed whenever the button is pressed

	Scene mScene;

	/**
	 * The scene has to be stored before the button registers with it, and init runs last, so
	 * subclass set-up sees a button that is already registered.
	 */
	public YoTiledButton(YoScene scene, TiledTextureRegion pTiledTextureRegion) {
		super(0, 0, pTiledTextureRegion);

		mScene = scene.mScene;
		setTouchAreaEnabled(true);
		init();
	}
	
	public void init() {
		// Override and init your own stuff
	}

	/**
	 * The event is consumed even while the button is disabled, when it ignores the touch.
	 */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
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

				// Example: press at (10, 10) and release at (30, 20) differ by 20 and 10, so it
				// clicks; a release at (40, 10) differs by 30 and does not.
				if (mIsPressed && Math.abs(mPressed.x - mReleased.x) < 25.0f && Math.abs(mPressed.y - mReleased.y) < 25.0f)
					onClickedEvent();

				mIsPressed = false;

				if (mHoldTimer != null)
					mHoldTimer.mIsPaused = true;
			} break;

			// A move marks the button pressed even without an earlier down, and keeps updating the
			// release point.
			case TouchEvent.ACTION_MOVE: {
				mReleased.x = pTouchAreaLocalX;
				mReleased.y = pTouchAreaLocalY;

				if (!mIsPressed)
					mIsPressed = true;
			} break;
			}
		return true;
	}

	@Override
	public void setVisible(boolean flag) {
		// The touch area stays registered only while the button is both visible and enabled.
		if (mVisible != flag) {
			super.setVisible(flag);
			setTouchAreaEnabled(flag && mEnabled);
		}
	}
	
	/** Gets called when this button has been clicked (should be overrided). */
	public void onClickedEvent() {
		
	}
	
	/**
	 * The flag keeps the button from being registered or unregistered with the scene twice.
	 */
	private void setTouchAreaEnabled(boolean allowTouches) {
		if (allowTouches) {
			if (!mIsTouchAreaEnabled) {
				mIsTouchAreaEnabled = true;
				mScene.registerTouchArea(this);	
			}
		}
		else {
			if (mIsTouchAreaEnabled) {
				mIsTouchAreaEnabled = false;
				mScene.unregisterTouchArea(this);	
			}
		}
	}
}
