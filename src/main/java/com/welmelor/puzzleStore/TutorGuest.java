package com.welmelor.puzzleStore;

import com.welmelor.lib.YoActivity;
import com.welmelor.puzzleStore.EnumType.FoodType;

import java.util.ArrayList;
import java.util.Arrays;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The tutorial's customer, built like Guest: body, face, angry mark, order bubble, eating sprite and
 * collider. It eats but is never scored.
 */
public final class TutorGuest extends Entity {

	public Sprite					mGuest;
	ArrayList<Sprite>				mMenuList;
	Sprite							mCollider;
	Sprite							mEating;
	Sprite							mBubble;
	Sprite							mNormalFace;
	Sprite							mSpecialFace;
	Sprite							mAngryMark;
	FoodType						mWantedFoodType;

	boolean							mIsNormalGuest	= true;
	boolean							mIsAct			= false;
	int								mEatTime		= 3;

	public TutorGuest() {
		super();

		mMenuList = new ArrayList<Sprite>();

		mGuest = new Sprite(0, 0, YoActivity.mBaseActivity.getTexture("Guest"));
		this.attachChild(mGuest);

		mNormalFace = new Sprite(35, 35, YoActivity.mBaseActivity.getTexture("NoramlFace"));
		this.attachChild(mNormalFace);

		mSpecialFace = new Sprite(35, 35, YoActivity.mBaseActivity.getTexture("SpecialFace"));
		this.attachChild(mSpecialFace);
		mSpecialFace.setVisible(false);

		mAngryMark = new Sprite(120, 15, YoActivity.mBaseActivity.getTexture("AngryMark"));
		this.attachChild(mAngryMark);
		mAngryMark.setVisible(false);

		// Same invisible 100x200 box as Guest's, centred on the body.
		mCollider = new Sprite(0, 0, 100, 200, YoActivity.mBaseActivity.getTexture("White"));
		this.attachChild(mCollider);
		mCollider.setPosition((mGuest.getWidth() - mCollider.getWidth()) / 2, (mGuest.getHeight() - mCollider.getHeight()) / 2);
		mCollider.setVisible(false);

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
	}

	/**
	 * A normal guest wants what it asks for; a special guest wants anything else, the rule
	 * Guest.calScore scores by.
	 */
	public final boolean wantedCheck(FoodType pType) {
		return mIsNormalGuest ? pType == mWantedFoodType : pType != mWantedFoodType;
	}

	public final void setWantedFood(FoodType pType) {
		mWantedFoodType = pType;

		mBubble.setVisible(true);

		for (Sprite s : mMenuList) {
			s.setVisible(false);
		}
		// Same menu order as Guest: ramen, yakiniku, chinesefood, takoyaki, sushi.
		int index = Arrays.asList(FoodType.ramen, FoodType.yakiniku, FoodType.chinesefood, FoodType.takoyaki,
				FoodType.sushi).indexOf(pType);
		if (index >= 0)
			mMenuList.get(index).setVisible(true);
	}

	/**
	 * Eats for the eating time, then hides the food it ate. Acting from the start, so a second drop
	 * is refused.
	 */
	public final void setEating() {
		YoActivity.mBaseActivity.playSound("Eating");

		mIsAct = true;
		mAngryMark.setVisible(false);
		mBubble.setVisible(false);

		mEating.registerEntityModifier(new DelayModifier(mEatTime, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(true);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				pItem.setVisible(false);
			}
		}));
	}

	public final void setIsNormal(boolean bool) {
		mNormalFace.setVisible(bool);
		mSpecialFace.setVisible(!bool);
		mIsNormalGuest = bool;
	}

	public final void setIsAngry() {
		mAngryMark.setVisible(true);
	}

	public final Sprite getCollider() {
		return mCollider;
	}

	public final boolean getIsAct() {
		return mIsAct;
	}

	@Override
	public final void reset() {
		mIsAct = false;
		mAngryMark.setVisible(false);
		mEating.setVisible(false);
		mEating.clearEntityModifiers();
		mBubble.setVisible(false);
	}

	/**
	 * Width of the body sprite alone.
	 */
	public final float getWidth() {
		return mGuest.getWidth();
	}
}
