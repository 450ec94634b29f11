/*
 * Runs one round of the game. loadScene builds the pause and result menus, the background, five
 * guests and two timers. onEnterScene resets state, then either shows the tutorial once or starts
 * the countdown. The countdown timer's last tick animates the start sprite and then resumes guest
 * spawning and a 0.1-second watcher. The watcher ends the round once the miss count reaches five,
 * then leads to the result panel or a resume window depending on network availability. The flags
 * mKeyEnable, mIsPause and mIsResultShow together decide what the back key does.
 */
package com.welmelor.puzzleStore.scene;

import android.util.Log;
import android.view.KeyEvent;

import com.welmelor.lib.YoScene;
import com.welmelor.lib.util.particle.YoEmitter;
import com.welmelor.lib.util.tool.YoTimer;
import com.welmelor.lib.util.widget.YoButton;
import com.welmelor.lib.util.widget.YoMenuScene;
import com.welmelor.lib.util.widget.YoSpriteText;
import com.welmelor.lib.util.widget.YoText;
import com.welmelor.puzzleStore.EnumType.FoodType;
import com.welmelor.puzzleStore.Guest;
import com.welmelor.puzzleStore.GuestCtrl;
import com.welmelor.puzzleStore.Hud.GameHud;
import com.welmelor.puzzleStore.Hud.InputWindow;
import com.welmelor.puzzleStore.Hud.ResumeWindow;
import com.welmelor.puzzleStore.Hud.TutorialHud;
import com.welmelor.puzzleStore.Player;
import com.welmelor.puzzleStore.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.ScaleInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBounceOut;
import org.anddev.andengine.util.modifier.ease.EaseStrongIn;

public final class GameScene extends YoScene {

	/**
	 * Shared instance, created lazily by getInstance; the result menu's retry button reaches the
	 * scene through it.
	 */
	static GameScene instance = null;

	/**
	 * Creates the scene on the first call and returns that same object on every later call.
	 */
	public static GameScene getInstance() {
		if (instance == null)
			instance = new GameScene();
		return instance;
	}

	Sprite mStart, mGameover;
	FoodType mCurrentType;

	/**
	 * Guest spawning state lives in this singleton; the countdown resets its counters and the
	 * pause and game-over paths pause it.
	 */
	public GuestCtrl mGuestCtrl = GuestCtrl.getInstance();
	public ArrayList<Guest> mGuestList = new ArrayList<Guest>();
	/**
	 * mKeyEnable gates the back key: it is false during the countdown and the game-over sequence,
	 * and true from the start animation onward and while the result is shown.
	 */
	public boolean mKeyEnable, mIsPause;

	YoSpriteText mCounterDownText;
	/**
	 * Countdown value; reset sets it to 3, so the start timer shows 3, 2, 1 on three ticks and
	 * fires the start animation on the fourth.
	 */
	int mStarCounter;
	/**
	 * Polls every 0.1 seconds for the game-over condition; it stays paused until the start
	 * animation finishes.
	 */
	public YoTimer mTimer;
	YoTimer mStartTimer;

	Entity mResultEntity;
	YoButton mUpload;
	Sprite mMedal;
	YoEmitter mBestEffect;
	YoSpriteText mScoreText;
	ArrayList<YoText> mBest3List = new ArrayList<YoText>();
	YoText mCommentText;
	/**
	 * Set only by showResult and cleared by reset; while true, the back key leaves for the title
	 * scene instead of toggling pause.
	 */
	boolean mIsResultShow;

	// Main loader
	@Override
	public final void loadScene() {
		// ===== Menu ======
		// ====== Pause =========
		YoMenuScene.Param p = new YoMenuScene.Param();
		p.mModalUpdate = true;

		YoMenuScene pause = createMenu("Pause", p);
		Sprite pauseText = new Sprite(0, 0, getTexture("PauseText"));
		pause.attachChild(pauseText);
		// Centres horizontally on an 800-wide layout; the same (800 - width) / 2 pattern is used
		// for every centred element below.
		pauseText.setPosition((800 - pauseText.getWidth()) / 2, 100);

		pause.attachChild(new YoButton(pause, 100, 240, getTexture("ToTitle")) {
			@Override
			public void onClickedEvent() {
				playSound("click");
				toScene("TitleScene");
			}
		});

		// Despite its texture, this pause-menu button resumes the current round through hidePause
		// rather than restarting it.
		pause.attachChild(new YoButton(pause, 490, 240, getTexture("Retry")) {
			@Override
			public void onClickedEvent() {
				playSound("click");
				hidePause();
			}
		});

		// =====Result =====
		p = new YoMenuScene.Param();
		p.mModalUpdate = true;
		YoMenuScene result = createMenu("Result", p);

		mGameover = new Sprite(0, 0, getTexture("Gameover"));
		result.attachChild(mGameover);
		mGameover.setPosition((800 - mGameover.getWidth()) / 2, 0);

		Sprite resultWindow;
		// Holds the comment, score, best-three list, buttons, medal and effect, so the whole panel
		// can be hidden and moved as one unit during the game-over animation.
		mResultEntity = new Entity();
		result.attachChild(mResultEntity);
		mResultEntity.attachChild(mCommentText = new YoText(0, 0, "White50", 20));

		resultWindow = new Sprite(0, 0, getTexture("ResultWindow"));
		mResultEntity.attachChild(resultWindow);
		resultWindow.setPosition((800 - resultWindow.getWidth()) / 2, 240);

		mResultEntity.attachChild(mScoreText = new YoSpriteText("Digit"));
		mScoreText.setPosition(0, 180);
		// Three text lines inside the result window, 40 apart, filled by showResult with the top
		// three scores.
		for (int i = 0; i < 3; i++) {
			YoText text = new YoText(0, 0, "White30", 15);
			resultWindow.attachChild(text);
			text.setPosition(50, 50 + i * 40);
			text.setColor(0, 0, 0);
			mBest3List.add(text);
		}
		mResultEntity.attachChild(new YoButton(result, 30, 350, getTexture("ToTitle")) {
			@Override
			public void onClickedEvent() {
				playSound("click");
				toScene("TitleScene");
			}
		});

		mResultEntity.attachChild(new YoButton(result, 610, 350, getTexture("Retry")) {
			@Override
			public void onClickedEvent() {
				playSound("click");
				// Retry must reset before start: reset restores the countdown to 3 and clears the
				// miss count, otherwise the start timer would skip the countdown or the watcher
				// would end the round at once.
				GameScene.getInstance().reset();
				GameScene.getInstance().start();
			}
		});
		mUpload = new YoButton(result, 600, 160, getTexture("Send")) {
			@Override
			public void onClickedEvent() {
				if (InputWindow.instance == null)
					InputWindow.instance = new InputWindow();
				InputWindow.instance.show();
			}
		};
		mResultEntity.attachChild(mUpload);

		// Repeats forever: a 3-second pause, then a quick squash to 0.8, back to 1, a swell to
		// 1.2, and a 0.3-second bounce back to 1.
		mUpload.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new DelayModifier(3), new ScaleModifier(0.1f, 1, 0.8f), new ScaleModifier(0.1f, 0.8f,
				1), new ScaleModifier(0.1f, 1, 1.2f), new ScaleModifier(0.3f, 1.2f, 1, EaseBounceOut.getInstance()))));

		mMedal = new Sprite(0, 0, getTexture("Medal"));
		mResultEntity.attachChild(mMedal);

		YoEmitter.Param ep = new YoEmitter.Param(getTexture("Star"));
		ep.mVelocityInitializer = new VelocityInitializer(-200, 200, 50, 500);
		ep.mRotationInitializer = new RotationInitializer(0, 360);
		ep.mX = 400;
		ep.mY = -200;
		ep.mScaleInitializer = new ScaleInitializer(0.3f, 3);
		ep.mType = YoEmitter.EmitterType.POINT;
		ep.mMinLifeTime = 10;
		ep.mMaxLifeTime = 10;
		ep.mColorInitializer = new ColorInitializer(0.1f, 1.0f, 0.1f, 1.0f, 0.1f, 1.0f);
		mBestEffect = new YoEmitter(ep);
		mResultEntity.attachChild(mBestEffect);
		// Starts paused; showResult resumes it only when a new best score is reached, and reset
		// pauses it again.
		mBestEffect.pause();
		// =============== Game =====================
		// ====================================
		// Initial gameBg
		Sprite gameBg = new Sprite(0, 0, getTexture("GameBg"));
		attachChild(gameBg);
		gameBg.setPosition(0, 0);

		Sprite table = new Sprite(0, 0, getTexture("Table"));
		attachChild(table);
		table.setPosition(0, 355);

		for (int i = 0; i < 5; i++) {
			Guest guest = new Guest();
			attachChild(guest);
			mGuestList.add(guest);
			// Spreads the five guests evenly with six equal gaps; for a guest width of 100 each
			// gap is (800 - 500) / 6 = 50, giving x = 50, 200, 350, 500, 650.
			mGuestList.get(i).setPosition((i + 1) * (800 - 5 * guest.getWidth()) / 6 + i * guest.getWidth(), 200);
		}

		mStart = new Sprite(0, 0, getTexture("Start"));
		attachChild(mStart);

		mCounterDownText = new YoSpriteText("Digit");
		attachChild(mCounterDownText);

		mTimer = new YoTimer(0.1f) {
			@Override
			public void onTimePassed() {
				// Five misses end the round; everything in this branch runs once, because the
				// timer pauses itself at the end.
				if (Player.getInstance().mMissTime >= 5) {
					mKeyEnable = false;
					stopMusic();
					playSound("GameOver");
					showMenu("Result");
					GameHud.getInstance().hide();
					for (Guest g : mGuestList) {
						g.reset();
					}
					// Stops spawning so no new guests appear behind the result menu.
					mGuestCtrl.pause();
					mResultEntity.setVisible(false);
					// Pushes the result panel off screen so only the game-over sprite shows;
					// showResult moves it back to 0, 0.
					mResultEntity.setPosition(0, -800);

					mGameover.clearEntityModifiers();
					// Drops the sprite from just above the top edge to y = 250 over one second
					// with a bounce.
					mGameover.registerEntityModifier(new MoveYModifier(1, 0 - mGameover.getHeight(), 250, EaseBounceOut.getInstance()));
					// After three seconds the game-over sprite hides. With no network the result
					// appears directly; otherwise the resume window is shown, and the result is
					// expected to follow from there.
					mGameover.registerEntityModifier(new DelayModifier(3f, new IEntityModifier.IEntityModifierListener() {
						public void onModifierStarted(IModifier<IEntity> mod, IEntity arg1) {
							mGameover.setVisible(true);
						}

						public void onModifierFinished(IModifier<IEntity> mod, IEntity arg1) {
							mGameover.setVisible(false);

							if (!isNetworkAvailable())
								showResult();
							else {
								ResumeWindow.getInstance().reset();
								ResumeWindow.getInstance().show("\u7528500Y\u5e63\u7e7c\u7e8c");
							}
						}
					}));
					// Stops further ticks so the game-over sequence is not started again every 0.1
					// seconds.
					mTimer.mIsPaused = true;
				}
			}
		};
		// Started and immediately paused so that a later resume, at the end of the start
		// animation, is all that is needed.
		mTimer.start();
		mTimer.pause();

		mStartTimer = new YoTimer(1) {
			@Override
			public void onTimePassed() {
				if (mStarCounter > 0) {
					mCounterDownText.setVisible(true);
					mCounterDownText.setText("" + mStarCounter);
					mStarCounter--;

					// Re-centred on each tick because the digit text width changes with its value.
					mCounterDownText.setPosition((800 - mCounterDownText.getWidth()) / 2, (480 - mCounterDownText.getHeight()) / 2);
				} else {
					// Stops this timer on the tick after the count reaches zero, so the start
					// animation is registered only once.
					mIsPaused = true;

					mCounterDownText.setVisible(false);
					// The start sprite shrinks from four times to normal size over 0.4 seconds;
					// keys are enabled as soon as it starts.
					mStart.registerEntityModifier(new ScaleModifier(0.4f, 4, 1, new IEntityModifier.IEntityModifierListener() {
						public void onModifierStarted(IModifier<IEntity> mod, IEntity entity) {
							entity.setVisible(true);
							mKeyEnable = true;
						}

						public void onModifierFinished(IModifier<IEntity> mod, IEntity entity) {
							GameHud.getInstance().show();
							entity.setVisible(false);
							// Start spawning guests from a fresh state
							GuestCtrl guestCtrl = mGuestCtrl;
							guestCtrl.mIsFirst = false;
							guestCtrl.mGenTimer.resume();
							guestCtrl.mElapsedTimer.resume();
							// Clears GuestCtrl's spawn counters and sets the eating time to 5 so
							// every round begins from the same values, even after a retry.
							guestCtrl.mGuestEatingTime = 5;
							guestCtrl.mCount = 0;
							guestCtrl.mCustomerCount = 0;
							// The game-over watcher runs only once guests can actually appear.
							mTimer.resume();
						}
					}));
				}
			}
		};
		mStartTimer.start();
		mStartTimer.pause();
	}

	@Override
	public final void onEnterScene() {
		setAdVisible();
		setAdPosition();
		mCurrentType = FoodType.ramen;
		mStart.setPosition((800 - mStart.getWidth()) / 2, (480 - mStart.getHeight()) / 2);
		// Called before the tutorial check so that both branches begin from a cleared score, miss
		// count and hidden guests.
		reset();

		if (Player.getInstance().mIsFirstGame) {
			Player player = Player.getInstance();
			player.mIsFirstGame = false;
			// Persists the flag before showing the tutorial, so it appears only on the very first
			// game.
			player.mGameFile.setBool("FirstGAME", false);
			player.mGameFile.save();

			TutorialHud.getInstance().reset();
			TutorialHud.getInstance().show();
		}

		else
			start();
	}

	@Override
	public final void onExitScene() {
		// Pauses every timer this scene drives, so nothing keeps ticking or spawning while another
		// scene is active.
		mGuestCtrl.pause();
		mTimer.pause();
		mStartTimer.pause();
		stopMusic();
	}

	/**
	 * Does not reset state; callers run reset first, as onEnterScene and the retry button do.
	 */
	public final void start() {
		playMusic("Game");
		mStartTimer.resume();
	}

	public final void reset() {
		hideMenu();
		GameHud.getInstance().reset();
		GameHud.getInstance().hide();
		// The score and miss count must be cleared here, since the 0.1-second watcher ends the
		// round as soon as the miss count is five or more.
		Player.getInstance().setScore(0);
		Player.getInstance().mMissTime = 0;

		mKeyEnable = false;
		mIsResultShow = false;
		mIsPause = false;
		mStart.setVisible(false);
		mStart.clearEntityModifiers();

		mBestEffect.pause();

		mTimer.pause();
		// Restores the countdown so the next start shows 3, 2, 1 again.
		mStarCounter = 3;

		for (Guest g : mGuestList) {
			g.setVisible(false);
			g.reset();
		}
	}

	public final void showPause() {
		mIsPause = true;
		showMenu("Pause");
		GameHud.getInstance().hide();
		for (Guest g : mGuestList) {
			// Only visible guests are paused; hidePause resumes those of them still waiting.
			if (g.isVisible())
				g.pause();
		}
		// Pauses the spawner as a whole; hidePause resumes only its generation and elapsed timers.
		GuestCtrl.getInstance().pause();
	}

	public final void hidePause() {
		mIsPause = false;
		hideMenu();
		GameHud.getInstance().show();
		for (Guest g : mGuestList) {
			// Only visible guests that are not acting are resumed, which matches the set paused in
			// showPause minus those for which getIsAct returns true.
			if (g.isVisible() && !g.getIsAct())
				g.resume();
		}
		GuestCtrl guestCtrl = GuestCtrl.getInstance();
		guestCtrl.mGenTimer.resume();
		guestCtrl.mElapsedTimer.resume();
	}

	public final void showResult() {
		Log.i("GameScene", "ShowResult");
		mKeyEnable = true;
		mIsResultShow = true;
		playMusic("Result");

		// Brings the panel back from where the game-over sequence parked it at y = -800.
		mResultEntity.setPosition(0, 0);

		ArrayList<Integer> topScores = Player.getInstance().mTopScoreList;

		// --------最高分牌子的邏輯-----------\\
		mMedal.setVisible(false);

		// -----結算評語-----\\
		if (Player.getInstance().getScore() < 50)
			mCommentText.setText(getRString(R.string.comment01));
		else if (Player.getInstance().getScore() <= 100)
			mCommentText.setText(getRString(R.string.comment02));

		else if (Player.getInstance().getScore() <= 150)
			mCommentText.setText(getRString(R.string.comment03));
		else if (Player.getInstance().getScore() <= 200)
			mCommentText.setText(getRString(R.string.comment04));

		else if (Player.getInstance().getScore() <= 220)
			mCommentText.setText(getRString(R.string.comment05));
		else if (Player.getInstance().getScore() <= 240)
			mCommentText.setText(getRString(R.string.comment06));
		else if (Player.getInstance().getScore() <= 260)
			mCommentText.setText(getRString(R.string.comment07));
		else if (Player.getInstance().getScore() <= 280)
			mCommentText.setText(getRString(R.string.comment08));
		else if (Player.getInstance().getScore() <= 300)
			mCommentText.setText(getRString(R.string.comment09));

		else if (Player.getInstance().getScore() <= 350)
			mCommentText.setText(getRString(R.string.comment10));
		else if (Player.getInstance().getScore() <= 400)
			mCommentText.setText(getRString(R.string.comment11));
		else if (Player.getInstance().getScore() <= 450)
			mCommentText.setText(getRString(R.string.comment12));
		else if (Player.getInstance().getScore() <= 500)
			mCommentText.setText(getRString(R.string.comment13));
		else if (Player.getInstance().getScore() <= 550)
			mCommentText.setText(getRString(R.string.comment14));
		else if (Player.getInstance().getScore() <= 600)
			mCommentText.setText(getRString(R.string.comment15));
		else if (Player.getInstance().getScore() <= 650)
			mCommentText.setText(getRString(R.string.comment16));
		else if (Player.getInstance().getScore() <= 700)
			mCommentText.setText(getRString(R.string.comment17));
		else if (Player.getInstance().getScore() <= 750)
			mCommentText.setText(getRString(R.string.comment18));
		else if (Player.getInstance().getScore() <= 800)
			mCommentText.setText(getRString(R.string.comment19));
		else if (Player.getInstance().getScore() > 800)
			mCommentText.setText(getRString(R.string.comment20));

		// Centred after the text is set, because the width depends on the chosen comment.
		mCommentText.setPosition((800 - mCommentText.getWidth()) / 2, 100);

		// Scans for the score. If it equals an existing entry, the list is left alone. On the last
		// entry with no match, the score is appended, the list sorted high to low and index 3
		// dropped. For example [120, 90, 40] with score 100 becomes [120, 100, 90, 40] and then
		// [120, 100, 90]. An empty list never enters the loop.
		int i = 0;
		while (i < topScores.size()) {
			if (topScores.get(i) == Player.getInstance().getScore())
				break;
			else if (i == topScores.size() - 1 && topScores.get(i) != Player.getInstance().getScore()) {
				topScores.add(Player.getInstance().getScore());

				// Sorts in descending order so index 0 is the highest score and the removed index
				// 3 is the lowest.
				Collections.sort(topScores, new Comparator<Integer>() {
					@Override
					public int compare(Integer s1, Integer s2) {
						if (s1 > s2)
							return -1;
						else if (s1 < s2)
							return +1;
						else
							return 0;
					}
				});

				topScores.remove(3);
			}
			i++;
		}

		// Only a score strictly above the stored best counts; equal scores show no medal or
		// effect.
		if (Player.getInstance().getScore() > Player.getInstance().mBestScore._getOriginalValue().intValue()) {
			Player player = Player.getInstance();
			int score = Player.getInstance().getScore();
			// The new best is stored through _generateCheckValue, and the value read back from
			// _getOriginalValue is what gets saved to the game file.
			player.mBestScore._generateCheckValue(score);
			player.mGameFile.setInt("BestScore", player.mBestScore._getOriginalValue());
			player.mGameFile.save();
			mBestEffect.resume();
			mBestEffect.setVisible(true);
			// Places the medal 20 to the right of the centred comment, on the same line.
			mMedal.setPosition(mCommentText.getX() + mCommentText.getWidth() + 20, mCommentText.getY());
			mMedal.setVisible(true);
			mMedal.clearEntityModifiers();
			IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
				public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
				}

				public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
				}
			};

			// The medal shrinks from three times to normal size over one second with a strong
			// ease-in.
			mMedal.registerEntityModifier(new ScaleModifier(1, 3, 1, listener, EaseStrongIn.getInstance()));
		}

		Player.getInstance().setTopScore(topScores);

		// Writes at most three lines, guarded by the size of mBest3List, e.g. "1:    120".
		for (i = 0; i < topScores.size(); i++) {
			if (i < mBest3List.size()) {
				mBest3List.get(i).setText((i + 1) + ":    " + String.valueOf(topScores.get(i)));
			}
		}

		mScoreText.setText("" + Player.getInstance().getScore());
		mScoreText.setPosition((800 - mScoreText.getWidth()) / 2, mScoreText.getY());

		// Shown last, after every text and position has been set.
		mResultEntity.setVisible(true);
	}

	@Override
	public final boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		switch (pKeyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true for any back-key press consumes it, even while keys are disabled
			// during the countdown or game over.
			if (pEvent.getAction() == KeyEvent.ACTION_DOWN) {
				if (mKeyEnable) {
					// On the result screen, back leaves for the title; during play it toggles the
					// pause menu.
					if (mIsResultShow)
						toScene("TitleScene");
					else {
						if (!mIsPause) {
							showPause();
						} else {
							hidePause();
						}
					}
				}
				return true;
			}
			break;

		// The menu key is consumed and does nothing; every other key returns false.
		case KeyEvent.KEYCODE_MENU:
			if (pEvent.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
			break;
		}

		return false;
	}
}
