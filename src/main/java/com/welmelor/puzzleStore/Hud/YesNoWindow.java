/*
 * A two-button confirmation dialog built on Window. OK and Cancel each play a click, call the
 * stored listener's matching method if there is one, and then hide. The show overloads set the
 * button labels (defaults, custom ones, or those in a Param), re-centre them on their buttons, and
 * then delegate to Window.
 */
package com.welmelor.puzzleStore.Hud;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.util.widget.YoButton;
import com.welmelor.lib.util.widget.YoText;
import com.welmelor.puzzleStore.R;

public final class YesNoWindow extends Window {

	static YesNoWindow instance;

	YoText mOkBtnText;
	YoText mCancelBtnText;

	/**
	 * The OK button is a field initializer, so it exists before the constructor body attaches it;
	 * its label is created in init().
	 */
	YoButton mOKBtn = new YoButton(mHudMgr.getHud(), 220, 180, YoActivity.getBaseActivity().getTexture("Button")) {
		@Override
		public void init() {
			mOkBtnText = new YoText(0, 0, "White20", 10);
			attachChild(mOkBtnText);
			mOkBtnText.setColor(0, 0, 0);
			mOkBtnText.setText(mBase.getRString(R.string.Ok));
			mOkBtnText.setAlignCenter(this);
		}

		@Override
		public void onClickedEvent() {
			mBase.playSound("click");
			// The listener runs before hide(); with a null listener the button only hides the
			// window.
			if (mListener != null) mListener.onOkClicked();
			hide();
		}
	};

	YoButton mCancelBtn;

	YesNoWindow() {
		super("YesNoWindow", 51);
		
		mWindow.attachChild(mOKBtn);
		// Equal gaps g = (W - 2b)/3: with W = 400 and b = 100, Cancel sits at about 66.7 and OK at
		// about 233.3.
		mOKBtn.setPosition((mWindow.getWidth() - mOKBtn.getWidth() * 2) / 3 * 2 + mOKBtn.getWidth(), mWindow.getHeight() - mOKBtn.getHeight() - 10);

		mCancelBtn = new YoButton(mHudMgr.getHud(), 30, 180, YoActivity.getBaseActivity().getTexture("Button")) {
			@Override
			public void init() {
				mCancelBtnText = new YoText(0, 0, "White20", 10);
				attachChild(mCancelBtnText);
				mCancelBtnText.setColor(0, 0, 0);
				mCancelBtnText.setText(mBase.getRString(R.string.Cancel));
				mCancelBtnText.setAlignCenter(this);
			}

			@Override
			public void onClickedEvent() {
				mBase.playSound("click");
				if (mListener != null) mListener.onCancelClicked();
				hide();
			}
		};

		mWindow.attachChild(mCancelBtn);
		mCancelBtn.setPosition((mWindow.getWidth() - mCancelBtn.getWidth() * 2) / 3, mWindow.getHeight() - mCancelBtn.getHeight() - 10);
	}

	@Override
	public void show(String text) {
		// Goes through this class's two-argument show, so the labels reset to their defaults.
		show(text, null);
	}

	@Override
	public void show(String text, IButtonClickListener listener) {
		// Default labels are restored on every call, so custom labels from an earlier show do not
		// carry over.
		mOkBtnText.setText(YoActivity.getBaseActivity().getRString(R.string.Ok));
		mCancelBtnText.setText(YoActivity.getBaseActivity().getRString(R.string.Cancel));
		mOkBtnText.setAlignCenter(mOKBtn);
		mCancelBtnText.setAlignCenter(mCancelBtn);
		super.show(text, listener);
	}

	/**
	 * The custom labels last only for this showing.
	 */
	public void show(String text, String okBtnText, String cancelBtnText, IButtonClickListener listener) {
		mOkBtnText.setText(okBtnText);
		mCancelBtnText.setText(cancelBtnText);
		mOkBtnText.setAlignCenter(mOKBtn);
		mCancelBtnText.setAlignCenter(mCancelBtn);
		super.show(text, listener);
	}
	
	@Override
	public void show(Param param) {
		// Param supplies resource defaults unless the caller changed them.
		mOkBtnText.setText(param.mOkBtnText);
		mCancelBtnText.setText(param.mCancelBtnText);
		mOkBtnText.setAlignCenter(mOKBtn);
		mCancelBtnText.setAlignCenter(mCancelBtn);
		super.show(param);
	}
}
