/*
 * Extends a changeable text entity so that changing the text keeps its scale, rotation and their
 * centres, can wrap lines at a width budget and can re-centre within a set width. A type-writer
 * mode reveals the characters over time: onManagedUpdate advances a time counter and drawVertices
 * draws only the triangles of the characters revealed so far. Touch events and touch-area
 * registration are forwarded to an optional YoTouchArea, whose scene registration follows this
 * text's visibility.
 */
package com.welmelor.lib.util.widget;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.util.YoVector2;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * <b>YoText：</b><br>
 * A {@code org.anddev.andengine.entity.text.ChangeableText} that supports word wrap, centering,
 * keeping its scale and rotation across text changes, and type-writer style display.
 */
public final class YoText extends ChangeableText {
	/**
	 * Reveal rate of the type-writer mode; the visible count is elapsed seconds times this rate.
	 */
	float mCharactersPerSecond;
	float mDuration;
	/**
	 * Wrap budget in width units, where a character above code 126 counts as two; zero or less
	 * turns wrapping off.
	 */
	int mWordWrapLength = -1;
	protected YoVector2 mPressed = new YoVector2();
	protected YoVector2 mReleased = new YoVector2();	// The [x, y] position that were released
	YoTouchArea mTouchArea;
	int mCharactersVisible = 0;
	float mSecondsElapsed = 0;
	boolean mReverse = false;
	
	/**
	 * Starts as a single space, with room for up to pCharactersMaximum characters in later setText
	 * calls.
	 */
	public YoText(final float pX, final float pY, final String fontFilename,
		final int pCharactersMaximum) {
		super(pX, pY, YoActivity.mBaseActivity.getFont(fontFilename), " ", pCharactersMaximum);
	}

	public YoText(final float pX, final float pY, final String fontFilename,
			final String pText) {
		super(pX, pY, YoActivity.mBaseActivity.getFont(fontFilename), pText);
	}
	
	/**
	 * Places the text at (0, 80) with room for 100 characters.
	 */
	public YoText(final String fontFilename,
			final String pText) {
		super(0, 80, YoActivity.mBaseActivity.getFont(fontFilename), pText, 100);
	}

	@Override
	public final void setText(String pText) {
		// These values are saved before the text changes and reapplied afterwards; only the X
		// scale is kept and it is reapplied as one scale.
		float scaleX = getScaleX();
		float rotation = getRotation();

		float scaleCenterX = getScaleCenterX();
		float scaleCenterY = getScaleCenterY();
		float rotationCenterX = getRotationCenterX();
		float rotationCenterY = getRotationCenterY();

		if (mWordWrapLength > 0)
			super.setText(_wordWrap(pText));
		else
			super.setText(pText);

		setScaleCenter(scaleCenterX, scaleCenterY);
		setScale(scaleX);
		setRotationCenter(rotationCenterX, rotationCenterY);
		setRotation(rotation);
		
		// With an align width set, the new text is re-centred in it, because its scaled width may
		// have changed.
		if (mAutoAlignWidth > 0)
			setAlignHorizontalCenter(mAutoAlignWidth);
	}

	/**
	 * Width to re-centre within after every setText; -1 turns this off.
	 */
	int mAutoAlignWidth = -1;
	public final void setAlignHorizontalCenter(float width) {
		// Example: width 480 and scaled width 200 give x = 140, while y stays as it is.
		setPosition((width - getWidthScaled()) / 2, getY());
	}
	
	public final void setAlignCenter(BaseRectangle base) {
		float width = base.getWidth(), height = base.getHeight();
		setPosition((width - getWidthScaled()) / 2, (height - getHeightScaled()) / 2);
	}
	
	/**
	 * Splits recursively. Example with budget 3: "abcde" counts 1, 2, 3, then 4 at 'd', so it
	 * becomes "abc" + "\n" + wrap("de"), giving "abc\nde". An existing newline is kept and the
	 * rest is wrapped again.
	 */
	private String _wordWrap(String s) {
		int l = 0, i = 0;
		boolean pass = false;
		for (; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c > 126)
				l += 2;
			else if (c == '\n') {
				pass = true;
				i++;
				break;
			}
			else
				l++;

			// The character that pushes the count over the budget is left off this line and starts
			// the next one.
			if (l > mWordWrapLength)
				break;
		}

		// If there is paragraph-break, then break the word here.
		if (pass)
			s = s.substring(0, i) + _wordWrap(s.substring(i));
		// Else, only break if the the length has exceeded the word-wrap limit.
		else if (l > mWordWrapLength)
			s = s.substring(0, i) + "\n" + _wordWrap(s.substring(i));

		return s;
	}

	@Override
	public final void setAlpha(final float pAlpha) {
		/* Enables transparent texts. */
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		super.setAlpha(pAlpha);
	}

	@Override
	public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// With no touch area, returning false leaves the event unconsumed.
		if (mTouchArea != null)
			return mTouchArea.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		else
			return false;
	}

	@Override
	public final void setVisible(boolean flag) {
		if (mTouchArea != null) {
			YoTouchArea touchArea = mTouchArea;
			// Register or unregister the touch area along with the visibility change
			if (touchArea.mBaseShape.isVisible() != flag) {
				// The base shape is registered only when it becomes visible while enabled, and the
				// flag stops it from being registered twice.
				if (flag && touchArea.mEnabled) {
					if (!touchArea.mIsTouchAreaEnabled) {
						touchArea.mIsTouchAreaEnabled = true;
						touchArea.mScene.registerTouchArea(touchArea.mBaseShape);
					}
				}
				else if (touchArea.mIsTouchAreaEnabled) {
					touchArea.mIsTouchAreaEnabled = false;
					touchArea.mScene.unregisterTouchArea(touchArea.mBaseShape);
				}
			}
		}

		if (mVisible != flag)
			super.setVisible(flag);
	}	
	
	boolean mIsTypeText = false;
	/* Type-writer effect: reveals the characters over time. */
	@Override
	protected final void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mIsTypeText)
			if (mReverse)
				if (mCharactersVisible < this.mCharactersMaximum) {
					// Reverse mode counts the time down, never below zero.
					this.mSecondsElapsed = Math.max(0, this.mSecondsElapsed - pSecondsElapsed);
					this.mCharactersVisible = (int) (this.mSecondsElapsed * this.mCharactersPerSecond);
				}
				else {
					// Typing stops once the visible count reaches the maximum, which also ends the
					// partial drawing.
					this.mIsTypeText = false;
					onTypeFinished();
				}
			else
				if (mCharactersVisible < this.mCharactersMaximum) {
					// Example: at 10 characters per second, 0.35 s shows 3 characters; the time is
					// capped at mDuration.
					this.mSecondsElapsed = Math.min(this.mDuration, this.mSecondsElapsed + pSecondsElapsed);
					this.mCharactersVisible = (int) (this.mSecondsElapsed * this.mCharactersPerSecond);
				}
				else {
					this.mIsTypeText = false;
					onTypeFinished();
				}
	}

	public final void setColorBlack() {
		setColor(0, 0, 0);
	}
	
	public static interface ITypeHandler {
	}
	ITypeHandler mTypeHandler;
	
	private void onTypeFinished() {
		// ITypeHandler declares no callback, so nothing is notified
	}

	/**
	 * Each character is two triangles, so 3 visible characters draw 18 vertices.
	 */
	@Override
	protected final void drawVertices(GL10 pGL, Camera pCamera) {
		/* When the shape is type-setting, just draw the number of characters needed. */
		if (mIsTypeText)
			pGL.glDrawArrays(GL10.GL_TRIANGLES, 0, this.mCharactersVisible * 6);
		else
			super.drawVertices(pGL, pCamera);
	}
}
