/*
 * Builds a singleton dialog with one centred button, whose label is reset on each show. Its click
 * calls the current listener's onOkClicked, if one is set, and then hides the dialog.
 */
package com.welmelor.puzzleStore.Hud;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.util.widget.YoButton;
import com.welmelor.lib.util.widget.YoText;
import com.welmelor.puzzleStore.R;

public final class OkWindow extends Window {

	public static OkWindow getInstance() {
		if ( instance==null ) {
			instance = new OkWindow();
		}
		return instance;
	}
	
	OkWindow() {	
		super("OkWindow",50);
		
		YoButton okBtn = new YoButton(mHudMgr.getHud(), 0,0, YoActivity.getBaseActivity().getTexture("Button")) 
		{
			public void init() {
				mOkBtnText = new YoText( 20,20, "White20" ,YoActivity.getBaseActivity().getRString(R.string.Ok));
				mOkBtnText.setColor( 0f, 0f, 0f );				
				mOkBtnText.setAlignCenter(this);
				this.attachChild( mOkBtnText );
			}
			
			public void onClickedEvent() {
				mBase.playSound("click");
				if (mListener!=null)
					mListener.onOkClicked();
				OkWindow.this.hide();
			}
		};
		
		mWindow.attachChild( okBtn );
		// Centred horizontally, 20 px above the window's bottom.
		okBtn.setPosition( (getWindowWidth()-okBtn.getWidth())/2f, getWindowHeight()-okBtn.getHeight()-20f );
	}
	
	/**
	 * Label of the single button; both show overloads overwrite it before displaying.
	 */
	YoText mOkBtnText;
	
	
	@Override
	public void show( String text ) {
		// Resets the label to the localized Ok text, since an earlier Param may have changed it.
		mOkBtnText.setText( YoActivity.getBaseActivity().getRString(R.string.Ok) );
		super.show(text, null);
	}
	
	@Override
	public void show( Window.Param p ) {
		mOkBtnText.setText( p.mOkBtnText );
		super.show( p );
	}
	
	
	static OkWindow instance; 
}
