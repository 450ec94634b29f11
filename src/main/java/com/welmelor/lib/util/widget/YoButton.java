package com.welmelor.lib.util.widget;

import com.welmelor.lib.YoScene;
import com.welmelor.lib.util.YoVector2;
import com.welmelor.lib.util.tool.YoTimer;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * <b>YoButton：</b><br>
 * A class represents a clickable Sprite.
 */
public class YoButton extends Sprite {
	/**
	 * By default set to FALSE and will be TRUE if it is registered to the Scene 
	 */
	boolean mIsTouchAreaEnabled = false;
	/**
	 * By default set to true
	 */
	boolean mEnabled = true;

	/**
	 * To track if it is pressed
	 */
	protected boolean mIsPressed = false;
	boolean mIsDragOut = false;
	boolean mIsDragIn = false;
	protected YoVector2 mPressed = new YoVector2();	// The [x, y] position that were pressed
	protected YoVector2 mReleased = new YoVector2();// The [x, y] position that were released
	
	/**
	 * The timer will be resumed whenever the button is pressed
	 */
	protected YoTimer mHoldTimer;

	Scene mScene;
	
	public YoButton(Scene scene, float pX, float pY, float pWidth, float pHeight,
			TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);

		this.mScene = scene;
		// Registration happens before init(), so an init() override already finds the button among
		// the scene's touch areas. mScene must be set first because the register call uses it.
		setTouchAreaEnabled(true);
		init();
	}
	
	public YoButton(Scene scene, float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);

		this.mScene = scene;
		setTouchAreaEnabled(true);
		init();
	}
	
	public YoButton(YoScene scene, TextureRegion pTextureRegion) {
		this(scene.mScene, 0, 0, pTextureRegion);
	}
	
	/**
	 * Called at the end of the constructor, after the button has been registered to the Scene
	 */
	public void init() {

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (mEnabled)
			switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN: {
				mIsPressed = true;

				if (mHoldTimer != null)
					mHoldTimer.resume();

				// Set the start-point of this swipe
				mPressed.x = pTouchAreaLocalX;
				mPressed.y = pTouchAreaLocalY;
			} break;

			case TouchEvent.ACTION_UP: {
				// Set the end-point of this swipe
				mReleased.x = pTouchAreaLocalX;
				mReleased.y = pTouchAreaLocalY;

				// A click needs a press and a release less than 25 units apart on both axes. Press
				// (10, 10) and release (30, 40) differ by 30 on y, so no click fires.
				if (mIsPressed && Math.abs(mPressed.x - mReleased.x) < 25.0f && Math.abs(mPressed.y - mReleased.y) < 25.0f)
					onClickedEvent();

				mIsPressed = false;

				if (mHoldTimer != null)
					mHoldTimer.mIsPaused = true;
			} break;

			case TouchEvent.ACTION_MOVE: {
				mReleased.x = pTouchAreaLocalX;
				mReleased.y = pTouchAreaLocalY;

				// A move marks the button pressed even with no down on it; the next up is then
				// measured against whatever mPressed last held.
				if (!mIsPressed)
					mIsPressed = true;
			} break;
			}
		// Returns true even while disabled, so every touch on the button is reported as handled.
		return true;
	}

	@Override
	public void setVisible(boolean flag) {
		// Registration changes only on a real visibility change. Showing the button re-enables
		// touches only while mEnabled is true.
		if (mVisible != flag) {
			super.setVisible(flag);
			setTouchAreaEnabled(flag && mEnabled);
		}
	}
	
	public void onClickedEvent() {
		
	}
	
	/**
	 * Call this method to add/remove this to Scene, so that it can receive input
	 */
	public final void setTouchAreaEnabled(boolean enable) {
		// The flag keeps the shape from being registered twice or unregistered when it was never
		// added.
		if (enable) {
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
	
	public final void setAlignHorizontalCenter(BaseRectangle base) {
		// Centres inside base's width by this button's scaled width; y is unchanged. Base 480 and
		// button 100 give x = 190.
		setPosition((base.getWidth() - getWidthScaled()) / 2,
				getY());
	}
}
