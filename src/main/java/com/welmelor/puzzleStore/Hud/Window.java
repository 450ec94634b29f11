/*
 * Base for modal dialog HUDs: a dim full-screen backdrop behind a centred window sprite that holds
 * a hidden title and a black message. The string show overloads chain down to show(title, text,
 * listener), which stores the listener for subclass buttons, sets and centres the texts, shows the
 * HUD and plays a 0.25-second scale-up. show(Param) places the window at a position the caller
 * chooses and, the first time, saves the original spot in mHome so later string shows can put it
 * back. hide() clears mIsShow and makes the backdrop visible again.
 */
package com.welmelor.puzzleStore.Hud;

import android.graphics.PointF;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.hud.YoHud;
import com.welmelor.lib.util.widget.YoButton;
import com.welmelor.lib.util.widget.YoText;
import com.welmelor.puzzleStore.R;

import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.ease.EaseBackOut;

public class Window extends YoHud {

	/**
	 * Options for show(Param). The button labels come from string resources when a Param is built,
	 * and the position defaults to (40, 250).
	 */
	public static final class Param {
		public String mText = "";
		public IButtonClickListener mListener = null;	
		
		public String mOkBtnText = YoActivity.getBaseActivity().getRString(R.string.Ok);
		public String mCancelBtnText = YoActivity.getBaseActivity().getRString(R.string.Cancel);
		
		public int mX = 40;
		public int mY = 250;
	}
	
	protected Sprite mWindow;
	protected IButtonClickListener mListener;
	protected YoText mTitleText;
	protected YoText mText;
	/**
	 * Set by show(Param) and cleared by hide(); the string overloads leave it unchanged.
	 */
	boolean mIsShow = false;
	/** where the first Param show found the window; the other shows put it back there */
	PointF mHome;
	/**
	 * 800x480 backdrop, tinted black at 70% alpha in the constructor.
	 */
	YoButton mBg = new YoButton(mHud, 0, 0, 800, 480, YoActivity.getBaseActivity().getTexture("White"));
	

	public Window(String hudName, int zIndex) {
		super(hudName, zIndex);
		mBg.setColor(0, 0, 0);
		mBg.setAlpha(0.7f);
		attachChild(mBg);
		
		mWindow = new Sprite(0, 0, YoActivity.getBaseActivity().getTexture("Window"));
		mWindow.setPosition((800 - mWindow.getWidth()) / 2, (480 - mWindow.getHeight()) / 2);
		attachChild(mWindow);

		mTitleText = new YoText("White30", "測試標題");
		mTitleText.setVisible(false);
		mWindow.attachChild(mTitleText);

		mText = new YoText(45, 45, "White20", 100);
		mText.setText(" ");
		mWindow.attachChild(mText);
		mText.setColor(0f, 0f, 0f);
	}
	
	public final void setBgVisible(boolean on){
		if (mBg != null) mBg.setVisible(on);
	}
	
	public void show(String text) {
		show(text, null);
		mBg.setTouchAreaEnabled(false);
		mBg.setTouchAreaEnabled(true);
	}

	public void show(String text, IButtonClickListener listener) {
		show("", text, listener);
	}

	public void show(String title, String text, IButtonClickListener listener) {
		mListener = listener;
		// Puts the window back where it was before any show(Param) moved it.
		if (mHome != null)
			mWindow.setPosition(mHome.x, mHome.y);

		mTitleText.setText(title);
		mText.setText(text);
		// The title is centred across the window's width; the message is centred inside the
		// window.
		mTitleText.setAlignHorizontalCenter(mWindow.getWidth());
		mText.setAlignCenter(mWindow);
		
		super.show();
		mBg.setTouchAreaEnabled(false);
		mBg.setTouchAreaEnabled(true);

		// Any running animation is cleared first, so a repeated show restarts from scale 0 instead
		// of stacking modifiers.
		mWindow.clearEntityModifiers();
		mWindow.registerEntityModifier(new ScaleModifier(0.25f, 0, 1, EaseBackOut.getInstance()));
	}
	
	public void show(Param param) {
		mIsShow = true;
		// Only the first call records the home spot; later calls keep it.
		if (mHome == null)
			mHome = new PointF(mWindow.getX(), mWindow.getY());
		mWindow.setPosition(param.mX, param.mY);
		mListener = param.mListener;
		mText.setText(param.mText);
		// Centred after setText, so the new text's size is used.
		mText.setPosition((mWindow.getWidth() - mText.getWidth()) / 2, (mWindow.getHeight() - mText.getHeight()) / 2 );
		
		super.show();
		mBg.setTouchAreaEnabled(false);
		mBg.setTouchAreaEnabled(true);

		mWindow.clearEntityModifiers();
		mWindow.registerEntityModifier(new ScaleModifier(0.25f, 0, 1, EaseBackOut.getInstance()));
	}
	
	@Override
	public final void hide() {
		mIsShow = false;
		super.hide();
		// Makes any setBgVisible(false) last only until the next hide.
		setBgVisible(true);
	}

	public final float getWindowHeight() {
		return mWindow.getHeight();
	}
	
	public final float getWindowWidth() {
		return mWindow.getWidth();
	}

	/**
	 * Window stores this listener but never calls it; subclass buttons call the matching method.
	 */
	public static interface IButtonClickListener {
		void onOkClicked();

		void onCancelClicked();
	}
}
