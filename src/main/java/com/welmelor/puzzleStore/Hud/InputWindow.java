/*
 * Shows a dialog where the player sets the name used for the online ranking and then submits the
 * current score. Tapping the input bar starts the YoInputWindow activity with a listener that
 * strips unwanted characters from the typed name and stores it in Player and in the on-screen
 * label. OK submits the name and score through YoRanking and hides this window. It then opens an
 * OkWindow when no network is available, or a YesNoWindow whose second button opens the ranking.
 * Cancel only hides the window.
 */
package com.welmelor.puzzleStore.Hud;

import android.content.Intent;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.input.YoInputWindow;
import com.welmelor.lib.input.YoTextInputListener;
import com.welmelor.lib.rankPlat.YoRanking;
import com.welmelor.lib.util.widget.YoButton;
import com.welmelor.lib.util.widget.YoText;
import com.welmelor.puzzleStore.Player;
import com.welmelor.puzzleStore.R;



public final class InputWindow extends Window {

	public static InputWindow instance;	
	
	YoText mWinMessageText;	
	
	YoText mNameText;
	
	/**
	 * The base activity and the player singleton are captured once, when the window is built.
	 */
	YoActivity mBase = YoActivity.getBaseActivity();
	Player mPlayer = Player.getInstance();
	
	OkWindow mOkWindow = OkWindow.getInstance();
	
	public InputWindow() {		
		super("InputWindow",52);
		setBgVisible(false);

		
		YoButton inputBox = new YoButton( mHud, 0f,0f, mBase.getTexture("InputBar") )
		{
			
			@Override
			public void onClickedEvent() {
				mBase.playSound("click");
				
				Intent i = new Intent();
				
				// The label shows the localized editing text until onTextInput replaces it with
				// the entered name.
				mNameText.setText( mBase.getRString(R.string.Editing) );
				
				YoInputWindow.setInputDetail(mBase.getRString(R.string.InputInfo) , mNameText);
				// The text box starts with the current stored name.
				YoInputWindow.setTextboxDetail(Player.getInstance().mName);
				YoInputWindow.setInputListener(new YoTextInputListener() {
					
					@Override
					public void onTextInput(String text) {
						//|||||||| string replacement |||||||||||||||||
						String replacedUserName = text.replaceAll(":", "").replaceAll(";", "").replaceAll("@", "").replaceAll(" ", "");
						// If nothing is left, falls back to the account name cut to its first 16
						// characters. If that is empty too, the localized default player name is
						// used.
						if ( replacedUserName.equals("") ) {
							String acc = ((mBase.getAccount().length()>16)? mBase.getAccount().substring(0, 16) : mBase.getAccount());
							replacedUserName = (acc.equals("") ? mBase.getRString(R.string.Player) : acc);
						}
						Player.getInstance().setName( replacedUserName );
						mNameText.setText( replacedUserName );
						//|||||||||||||||||||||||||||||||||||||||||||||
					}
				});
				
				// The input settings above go through static YoInputWindow setters, so they are
				// set before the activity starts.
				i.setClass( YoActivity.getBaseActivity() , YoInputWindow.class);
				YoActivity.getBaseActivity().startActivity(i);			
			}			 			
		};
		mWindow.attachChild( inputBox );
		// Centres the window across an 800 px width, 200 px from the top.
		mWindow.setPosition( (800f-mWindow.getWidth())/2f, 200f );
		inputBox.setPosition( (mWindow.getWidth()-inputBox.getWidth())/2f  , 60f );
		
		
		mNameText = new YoText( 0f,0f,"White20",20 );
		mNameText.setPosition( 10, (inputBox.getHeight()-mNameText.getHeight())/2f );
		inputBox.attachChild( mNameText );
		mNameText.setColor( 0,0,0 );
		
		String playerName = mBase.getAccount();
		// A default name is set only when none is stored yet: the account name as it is, or the
		// localized player name when the account is empty. Unlike the edit path, nothing is
		// stripped or cut here.
		if ( Player.getInstance().mName.equals("") ) {
			if ( playerName.equals("") ) {
				Player.getInstance().setName(mBase.getRString(R.string.Player));
			}
			else {
				Player.getInstance().setName(playerName);
			}		
		}
		mNameText.setText( Player.getInstance().mName );	
		
		
		mWinMessageText = new YoText( 0f,0f, "White30", 20);
		mWindow.attachChild( mWinMessageText );			
		mWinMessageText.setText( mBase.getRString(R.string.UpToRank) );
		mWinMessageText.setPosition( (mWindow.getWidth()-mWinMessageText.getWidth())/2f, 20f ); 
		mWinMessageText.setColor(0f,0f,0f);
			
		
		
		
		YoButton okBtn = new YoButton( mHud, 0,0, mBase.getTexture("Button") )
		{

			@Override
			public void init() {
				YoText t = new YoText(0,0,"White20" , 10);
				attachChild( t );
				t.setColor( 0f,0f,0f );
				t.setText( mBase.getRString(R.string.Ok) );
				t.setAlignCenter( this );
			}			
			
			@Override
			public void onClickedEvent() {
				mBase.playSound("click");
        		
        		// submit the score
        		YoRanking.submit( mPlayer.mName, Player.getInstance().mScore._getOriginalValue() );
        		
        		//hide this window
        		InputWindow.this.hide();

        		
        		if (!YoActivity.mBaseActivity.isNetworkAvailable()) {
					
					// Offline case: shows a one-button notice whose listener does nothing, so the
					// button only closes it.
					Window.Param p = new Window.Param();
					p.mX=225;
					p.mY=140;
					p.mOkBtnText = YoActivity.mBaseActivity.getRString(R.string.Ok);
					p.mText = YoActivity.mBaseActivity.getRString(R.string.hud_NetworkIsNotAvailable);
					p.mListener = new Window.IButtonClickListener() {
						public void onOkClicked() {

						}

						@Override
						public void onCancelClicked() {
						}
					};

        			mOkWindow.setBgVisible( false );
        			mOkWindow.show( p );
        		} else {
  					// The yes/no dialog is created on first use and reused after that.
  					if ( YesNoWindow.instance==null )
						YesNoWindow.instance = new YesNoWindow();

        			// The first button's callback does nothing; the second opens the ranking
        			// through onCancelClicked.
        			YesNoWindow.instance.show(YoActivity.getBaseActivity().getRString(R.string.hud_UploadingSucceed)
											,"繼續","看排行"
											, new Window.IButtonClickListener() {


														public void	onOkClicked()
														{}


														public void onCancelClicked() {
													        YoRanking.show();
														}
											});

        		}	
			}
		};
		mWindow.attachChild( okBtn );
		// Splits the leftover width into three equal gaps: gap = (W - 2b) / 3, with Cancel at gap
		// and OK at 2*gap + b. With W 350 and b 100, the gap is 50, Cancel sits at 50 and OK at
		// 200, both 10 px above the bottom.
		okBtn.setPosition( (mWindow.getWidth()-okBtn.getWidth()*(2))/3f * (2) + okBtn.getWidth(), mWindow.getHeight()-okBtn.getHeight()-10f );
		
		
		YoButton cancelBtn = new YoButton( mHud, 0,0, mBase.getTexture("Button") )
		{
			@Override
			public void init() {
				YoText t = new YoText(0,0,"White20" , 10);
				attachChild( t );
				t.setColor( 0f,0f,0f );
				t.setText( mBase.getRString(R.string.Cancel) );
				t.setAlignCenter( this );
			}			
			
			@Override
			public void onClickedEvent() {
				mBase.playSound("click");
				InputWindow.this.hide();
			}
		};
		mWindow.attachChild( cancelBtn );
		cancelBtn.setPosition( (mWindow.getWidth()-cancelBtn.getWidth()*(2))/3f * (1), mWindow.getHeight()-cancelBtn.getHeight()-10f );		
			
	}
	
	
	/**
	 * The constructor hides the background; showing the window turns it on first.
	 */
	public void show() {
		setBgVisible( true );
		super.show();
	}
	
}
