/*
 * Draws one customer as a group of child sprites and runs its wait-then-eat cycle. reset returns
 * the guest to idle, setWantedFood shows the order bubble, and setWaitTime restarts a YoTimer that
 * counts ticks. If the count reaches the wait time, the guest scores itself. Otherwise setEating
 * stops the timer and plays a delay, then scores. Both paths go through calScore and then
 * showEvaluate, which finally hides the whole guest. mIsAct marks that the guest has been served
 * or has timed out.
 */
package com.welmelor.puzzleStore;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.util.tool.YoTimer;
import com.welmelor.lib.util.widget.YoText;
import com.welmelor.puzzleStore.EnumType.FoodType;
import com.welmelor.puzzleStore.Hud.GameHud;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

public final class Guest extends Entity {

	/**
	 * Five plate sprites at the guest's bottom centre; the switches below use index 0 ramen, 1
	 * yakiniku, 2 chinesefood, 3 takoyaki, 4 sushi.
	 */
	ArrayList<Sprite>				mFoodList;
	/**
	 * Order icons with the same index order as mFoodList, attached to mBubble so they show and
	 * hide with it.
	 */
	ArrayList<Sprite>				mMenuList;
	Sprite							mGuest;
	/**
	 * Invisible 100 by 200 box centred on the guest sprite, handed out by getCollider.
	 */
	Sprite							mCollider;
	Sprite							mEating;
	Sprite							mBubble;
	Sprite							mNormalFace;
	Sprite							mSpecialFace;
	Sprite							mAngryMark;
	Sprite							mRatingStar;
	YoText							mRatingText;
	YoTimer							mTimer;
	FoodType						mWantedFoodType;
	FoodType						mEatingFoodType;
	Player							mPlayer;

	/**
	 * Decides which way calScore rewards: normal guests want their ordered dish, other guests want
	 * any different one.
	 */
	boolean							mIsNormalGuest	= true;
	boolean							mIsAct			= false;
	/**
	 * Length of the DelayModifier in setEating; reset sets it to 3.
	 */
	int								mEatTime		= 0;
	int								mWaitTime		= 0;
	/**
	 * Ticks left, kept as mWaitTime minus mCounter; calScore divides it by mWaitTime.
	 */
	int								mRemainTime		= 0;
	int								mCounter		= 0;

	public Guest() {
		super();

		mFoodList = new ArrayList<Sprite>();
		mMenuList = new ArrayList<Sprite>();
		mPlayer = Player.getInstance();

		mGuest = new Sprite(0, 0, YoActivity.mBaseActivity.getTexture("Guest"));
		this.attachChild(mGuest);

		mNormalFace = new Sprite(0, 0, YoActivity.mBaseActivity.getTexture("NoramlFace"));
		this.attachChild(mNormalFace);
		mNormalFace.setPosition(35, 35);
		mNormalFace.setVisible(false);

		mSpecialFace = new Sprite(0, 0, YoActivity.mBaseActivity.getTexture("SpecialFace"));
		this.attachChild(mSpecialFace);
		mSpecialFace.setPosition(35, 35);
		mSpecialFace.setVisible(false);

		mAngryMark = new Sprite(0, 0, YoActivity.mBaseActivity.getTexture("AngryMark"));
		this.attachChild(mAngryMark);
		mAngryMark.setPosition(120, 15);

		mCollider = new Sprite(0, 0, 100, 200, YoActivity.mBaseActivity.getTexture("White"));
		this.attachChild(mCollider);
		mCollider.setPosition((mGuest.getWidth() - mCollider.getWidth()) / 2, (mGuest.getHeight() - mCollider.getHeight()) / 2);
		mCollider.setVisible(false);

		for (int i = 0; i < 5; i++) {
			Sprite food = new Sprite(0, 0, YoActivity.mBaseActivity.getTexture("Food" + i));
			this.attachChild(food);
			food.setPosition((mGuest.getWidth() - food.getWidth()) / 2, mGuest.getHeight() - food.getHeight());
			mFoodList.add(food);
		}

		mEating = new Sprite(0, 0, YoActivity.mBaseActivity.getTexture("Eating"));
		this.attachChild(mEating);
		mEating.setPosition((mGuest.getWidth() - mEating.getWidth()) / 2, -100);
		mEating.setVisible(false);

		mBubble = new Sprite(0, 0, YoActivity.mBaseActivity.getTexture("Bubble"));
		this.attachChild(mBubble);
		mBubble.setVisible(false);
		mBubble.setPosition((mGuest.getWidth() - mBubble.getWidth()) / 2, -150);

		for (int i = 0; i < 5; i++) {
			Sprite food = new Sprite(0, 0, YoActivity.mBaseActivity.getTexture("Menu" + i));
			mBubble.attachChild(food);
			food.setPosition((mBubble.getWidth() - food.getWidth()) / 2, (mBubble.getHeight() - food.getHeight()) / 2);
			mMenuList.add(food);
		}

		mRatingStar = new Sprite(0, 0, YoActivity.mBaseActivity.getTexture("RatingStar"));
		this.attachChild(mRatingStar);
		mRatingStar.setPosition((mGuest.getWidth() - mRatingStar.getWidth()) / 2, 0);

		mRatingText = new YoText(0, 0, "White50", 2);
		mRatingStar.attachChild(mRatingText);

		// Each tick counts up. When the wait runs out, the guest scores once and pauses its own
		// timer; without that pause calScore would run again on every later tick.
		mTimer = new YoTimer(1) {
			@Override
			public void onTimePassed() {
				mCounter++;
				mRemainTime = mWaitTime - mCounter;

				if (mCounter >= mWaitTime) {
					mIsAct = true;
					calScore();
					showEvaluate();
					mIsPaused = true;
				}

				// Integer division, so with a wait of 10 the angry mark appears from the third
				// tick.
				if (mCounter >= (mWaitTime / 3)) {
					mAngryMark.setVisible(true);
				}
			}
		};
		// Started but paused, so nothing counts until setWaitTime unpauses it.
		mTimer.start();
		mTimer.mIsPaused = true;
	}

	public final void pause() {
		mTimer.mIsPaused = true;
	}

	public final void resume() {
		mTimer.mIsPaused = false;
	}

	/**
	 * Computes a rating from 1 to 5 and adds it to the player's total. Example: a normal guest
	 * given the wanted dish with wait 10 and 7 remaining gets 7/10*5+1 = 4.5, truncated to 4. No
	 * food (none, as set by reset) or the wrong match always gives 1.
	 */
	public final void calScore() {
		int score = 0;
		if (mEatingFoodType != FoodType.none) {
			if (mIsNormalGuest) {
				if (mWantedFoodType == mEatingFoodType) {
					score = (int) ((float) mRemainTime / mWaitTime * 5 + 1);
				} else {
					score = 1;
				}

			} else {
				// Reversed test: a non-normal guest scores high only when served something other
				// than what was asked.
				if (mWantedFoodType != mEatingFoodType) {
					score = (int) ((float) mRemainTime / mWaitTime * 5 + 1);
				} else {
					score = 1;
				}
			}
		} else {
			score = 1;
		}
		
		// Needed because a serve with the full wait still left gives 10/10*5+1 = 6.
		if(score >= 5){
			score = 5;
		}
		
		mRatingText.setText("" + score);
		mRatingText.setPosition((mRatingStar.getWidth() - mRatingText.getWidth()) / 2 - 5, (mRatingStar.getHeight()
				- mRatingText.getHeight()) / 2);

		// Ratings from 2 to 5 turn the text blue and play one of Good0 to Good2.
		if (score <= 5 && score > 1) {
			mRatingText.setColor(0, 0, 1);
			YoActivity.mBaseActivity.playSound("Good" + MathUtils.random(0, 2));
		}
		
		// A rating of 1 counts as a miss, and the new miss total goes to the HUD.
		if (score == 1) {
			mRatingText.setColor(0, 0, 0);
			mPlayer.mMissTime++;

			YoActivity.mBaseActivity.playSound("Negative" + MathUtils.random(0, 1));
			GameHud.getInstance().setNegativeRating(mPlayer.mMissTime);
		}

		// The rating is added to the stored score, and the total is written back to Player and
		// shown on the HUD.
		int total = Player.getInstance().mScore._getOriginalValue() + score;
		Player.getInstance().setScore(total);

		GameHud.getInstance().setScore(total);
	}

	/**
	 * Over two seconds, the star moves from y -100 to -200 while fading to half alpha. The move's
	 * listener shows the star at the start and, at the end, hides it and the whole guest.
	 */
	public final void showEvaluate() {

		mBubble.setVisible(false);

		IEntityModifier.IEntityModifierListener start = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(true);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(false);
				// This hides the Guest entity itself. GuestCtrl only reuses guests that are
				// invisible, so this frees the slot.
				setVisible(false);
			}
		};

		mRatingStar.registerEntityModifier(new MoveYModifier(2, -100, -200, start));

		mRatingStar.registerEntityModifier(new AlphaModifier(2, 1, 0.5f));
	}

	/**
	 * Hides every menu icon, then shows the one for pType; none leaves the bubble empty.
	 */
	public final void setWantedFood(FoodType pType) {
		mWantedFoodType = pType;

		mBubble.setVisible(true);

		for (Sprite s : mMenuList) {
			s.setVisible(false);
		}
		switch (pType) {
		case ramen:
			mMenuList.get(0).setVisible(true);
			break;

		case sushi:
			mMenuList.get(4).setVisible(true);
			break;

		case yakiniku:
			mMenuList.get(1).setVisible(true);
			break;

		case takoyaki:
			mMenuList.get(3).setVisible(true);
			break;

		case chinesefood:
			mMenuList.get(2).setVisible(true);
			break;

		}
	}

	/**
	 * Pausing the timer first keeps the timeout path from also scoring. The plate stays shown for
	 * mEatTime, then scoring uses whatever mEatingFoodType holds when the delay ends.
	 */
	public final void setEating() {
		YoActivity.mBaseActivity.playSound("Eating");
		
		mIsAct = true;
		mTimer.mIsPaused = true;
		mAngryMark.setVisible(false);
		mBubble.setVisible(false);

		IEntityModifier.IEntityModifierListener start = new IEntityModifier.IEntityModifierListener() {

			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(true);

			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(false);
				calScore();
				showEvaluate();

				// Clears the eaten plate once the rating is shown.
				for (Sprite s : mFoodList) {
					s.setVisible(false);
				}
			}
		};
		mEating.registerEntityModifier(new DelayModifier(mEatTime, start));
	}

	public final void setIsNormal(boolean bool) {
		if (bool) {
			mNormalFace.setVisible(true);
			mSpecialFace.setVisible(false);
		} else {
			mNormalFace.setVisible(false);
			mSpecialFace.setVisible(true);
		}

		mIsNormalGuest = bool;
	}

	public final void setEatingFoodType(FoodType type) {
		mEatingFoodType = type;
		for (Sprite s : mFoodList) {
			s.setVisible(false);
		}
		switch (type) {
		case ramen:
			mFoodList.get(0).setVisible(true);
			break;
		case sushi:
			mFoodList.get(4).setVisible(true);
			break;

		case yakiniku:
			mFoodList.get(1).setVisible(true);
			break;

		case takoyaki:
			mFoodList.get(3).setVisible(true);
			break;

		case chinesefood:
			mFoodList.get(2).setVisible(true);
			break;

		}
	}

	/**
	 * Restarts the countdown from zero and unpauses the timer; call after reset, which pauses it.
	 */
	public final void setWaitTime(int pTime) {
		mWaitTime = pTime;
		mRemainTime = pTime;
		mCounter = 0;
		mTimer.reset();
		mTimer.mIsPaused = false;
	}

	public final void setEatingTime(int pTime) {
		mEatTime = pTime;
	}

	public final Sprite getCollider() {
		return mCollider;
	}

	public final boolean getIsAct() {
		return mIsAct;
	}

	/**
	 * Readies a reused guest. Clearing the modifiers stops an eating delay or rating animation
	 * from an earlier visit from firing later. mRemainTime and the guest's own visibility are left
	 * for setWaitTime and GuestCtrl.
	 */
	@Override
	public final void reset() {
		mWaitTime = 0;
		mCounter = 0;
		mTimer.mIsPaused = true;
		mIsAct = false;
		mEatTime = 3;

		mAngryMark.setVisible(false);
		mRatingStar.setVisible(false);
		mEating.setVisible(false);
		mEating.clearEntityModifiers();
		mBubble.setVisible(false);
		mBubble.clearEntityModifiers();
		mRatingStar.clearEntityModifiers();
		mEatingFoodType = FoodType.none;
		for (Sprite s : mFoodList) {
			s.setVisible(false);
		}
	}

	/**
	 * Width of the base guest sprite only, not of the whole group.
	 */
	public final float getWidth() {
		return mGuest.getWidth();
	}
}
