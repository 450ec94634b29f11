/*
 * A single, lazily created game-over countdown dialog that offers the player a paid continue. A
 * one-second-period timer counts mCounterDown down from 10 and, on reaching zero, hides the window
 * and shows the game result. show() starts the countdown; reset() puts the count back to 10. The
 * continue button stops the countdown and, when online, sends a wallet order of 500 for the
 * player's account. A result other than "false" restores the running game scene; otherwise a
 * message window leads to the result screen, as do the close button and having no network.
 */
package com.welmelor.puzzleStore.Hud;

import com.gameanalytics.android.GameAnalytics;
import com.welmelor.lib.YoActivity;
import com.welmelor.lib.YoValues;
import com.welmelor.lib.network.YoWalletAccessor;
import com.welmelor.lib.network.YoWalletUpdateHandler;
import com.welmelor.lib.network.YoWebAccessor;
import com.welmelor.lib.network.YoWebClient;
import com.welmelor.lib.util.YoInt;
import com.welmelor.lib.util.tool.YoTimer;
import com.welmelor.lib.util.widget.YoButton;
import com.welmelor.lib.util.widget.YoSpriteText;
import com.welmelor.lib.util.widget.YoText;
import com.welmelor.puzzleStore.Guest;
import com.welmelor.puzzleStore.GuestCtrl;
import com.welmelor.puzzleStore.Player;
import com.welmelor.puzzleStore.scene.GameScene;

public final class ResumeWindow extends Window {
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	static ResumeWindow instance;
	public static ResumeWindow getInstance() {
		if(instance == null) {
			instance = new ResumeWindow();
		}
		return instance;
	}

	/**
	 * Ticks left before the result is shown: starting at 10, the tenth tick brings it to 0 and
	 * ends the countdown.
	 */
	int mCounterDown = 10;

	YoTimer mGameOverTimer;
	YoWalletAccessor mWalletAccessor = new YoWalletAccessor();


	YoSpriteText mCounterDownText;

	ResumeWindow() {
		super("ResumeWindow", 54);

		// Centred horizontally on the 800x480 layout, and 100 below the vertical centre.
		mWindow.setPosition((800 - mWindow.getWidth()) / 2, (480 - mWindow.getHeight()) / 2 + 100);

		mCounterDownText = new YoSpriteText("Digit");
		attachChild(mCounterDownText);

		// The text is only updated while the count is 0 or more, and it is re-centred on every
		// tick because the width changes, e.g. from "10" to "9".
		mGameOverTimer = new YoTimer(1) {
			@Override
			public void onTimePassed() {
				mCounterDown--;
				if (mCounterDown >= 0)
					mCounterDownText.setText(mCounterDown + "");
				mCounterDownText.setPosition((800 - mCounterDownText.getWidth()) / 2, 150);

				if (mCounterDown <= 0) {
					ResumeWindow.this.hide();
					GameScene.getInstance().showResult();
					mIsPaused = true;
				}
			}
		};
		// Started here but paused at once, so it only counts down after show() clears the pause.
		mGameOverTimer.start();
		mGameOverTimer.mIsPaused = true;




		// Closing gives up the continue: the window hides, the countdown pauses and the result
		// screen is shown.
		YoButton close = new YoButton(mHudMgr.getHud(), 0, 0, YoActivity.getBaseActivity().getTexture("Close")) {
			@Override
			public void onClickedEvent() {
				ResumeWindow.this.hide();
				mGameOverTimer.mIsPaused = true;
				GameScene.getInstance().showResult();
			}
		};
		mWindow.attachChild(close);
		close.setPosition(mWindow.getWidth() - close.getWidth(), 5);


		YoButton button = new YoButton(mHudMgr.getHud(), 30, 180, YoActivity.getBaseActivity().getTexture("Button")) {
			@Override
			public void init() {
				YoText text = new YoText(0, 0, "White20", "繼續");
				attachChild(text);
				text.setAlignCenter(this);
				text.setColorBlack();
			}

			@Override
			public void onClickedEvent() {
				// Paused first so the countdown cannot reach zero and show the result while the
				// purchase request is pending.
				mGameOverTimer.mIsPaused = true;

				ResumeWindow.this.mBase.playSound("click");
				ResumeWindow.this.hide();

				if (!YoActivity.getBaseActivity().isNetworkAvailable()) {
					GameScene.getInstance().showResult();
				} else {
					// Fixed to REDUCE, so the order-code chain below always takes its REDUCE
					// branch.
					YoInt cashOption = YoValues.Wallet.CashOption.REDUCE;
					YoWebAccessor.YoWebUpdateHandler handler = new YoWebAccessor.YoWebUpdateHandler() {
						@Override
						public void onGetResult(String result) {
							// Any reply other than the literal "false" counts as a successful
							// purchase.
							if (!result.equals("false")) {
								GameAnalytics.newDesignEvent("Continue : Star_5", 500f);
								// The miss count and negative rating are cleared so the continued
								// game starts without those penalties.
								Player.getInstance().mMissTime = 0;
								GameHud.getInstance().setNegativeRating(0);
								
								
								GameScene scene = GameScene.getInstance();
	
								// Every guest is reset and hidden, so the resumed round starts
								// with an empty store.
								for(Guest guest : scene.mGuestList) {
									guest.reset();
									guest.setVisible(false);
								}
								
								
								scene.hideMenu();
								GameHud.getInstance().show();
								GameHud.getInstance().resetFoodPos();
								scene.playMusic("Game");
								// The guest counter is zeroed before the guest generator, elapsed
								// and scene timers resume and key input is enabled again.
								GuestCtrl guestCtrl = scene.mGuestCtrl;
								guestCtrl.mCount = 0;
								guestCtrl.mGenTimer.resume();
								guestCtrl.mElapsedTimer.resume();
								scene.mTimer.resume();
								scene.mKeyEnable = true;
							} else {
								// On failure, OK goes to the result screen; cancel does nothing.
								OkWindow.getInstance().show("Y幣不足", new IButtonClickListener() {
									@Override
									public void onOkClicked() {
										GameScene.getInstance().showResult();
									}

									@Override
									public void onCancelClicked() {}
								});
							}
						}
					};
					if (YoActivity.getBaseActivity().isNetworkAvailable()) {
						String fullAccount = YoActivity.getBaseActivity().getFullAccount();
						// An account string of "null" takes the same failure path, by calling the
						// handler directly with "false".
						if (fullAccount.equals("null")) {
							handler.onGetResult("false");
						} else {
							// order code sent to the wallet service for the chosen cash option
							String order = null;
							// The options are compared by their underlying int values.
							if (cashOption._getOriginalValue().intValue()
									== YoValues.Wallet.CashOption.MODIFY._getOriginalValue().intValue()) {
								order = "MY3";
							} else if (cashOption._getOriginalValue().intValue()
									== YoValues.Wallet.CashOption.REDUCE._getOriginalValue().intValue()) {
								order = "RY";
							}
							// Sends colon-separated key/value pairs joined by "!"; with account
							// "abc" and REDUCE this is "o:RY!a:abc!c:500!s:PuzzleStore". The reply
							// reaches handler through YoWalletUpdateHandler.
							new YoWebClient("wallet-host.example", new YoWalletUpdateHandler(mWalletAccessor, handler),
									new YoWebClient.Command("o:" + order + "!a:" + fullAccount + "!c:500!s:PuzzleStore"));
						}
					}
				}
			}
		};
		mWindow.attachChild(button);
		button.setAlignHorizontalCenter(mWindow);
		// Keeps the x from the horizontal centring and sets the button 10 above the window's
		// bottom edge.
		button.setPosition(button.getX(), mWindow.getHeight() - button.getHeight() - 10);
	}

	@Override
	public void reset() {
		// Restores the full count and redraws the digit centred.
		mCounterDown = 10;
		mCounterDownText.setText(mCounterDown + "");
		mCounterDownText.setPosition((800 - mCounterDownText.getWidth()) / 2, 150);
	}

	@Override
	public void show() {
		super.show();
		// Unpaused only after the window is shown, so the countdown runs while it is visible.
		mGameOverTimer.mIsPaused = false;
	}

	@Override
	public void show(String text) {
		show(text, null);
		// Passes through this class's two-argument show, then starts the countdown.
		mGameOverTimer.mIsPaused = false;
	}

	@Override
	public void show(String text, IButtonClickListener listener) {
		super.show(text, listener);
		// The message is moved 30 up from the centred position that Window gives it.
		mText.setPosition(mText.getX(), mText.getY() - 30);
	}

	/**
	 * Unlike the other overloads, this one does not unpause the countdown.
	 */
	@Override
	public void show(Param param) {
		super.show(param);
	}

}
