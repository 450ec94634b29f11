/*
 * Runs a guided tutorial in which the player drags one of five foods onto a guest. loadScene
 * builds the table, guest, chat bubble and foods. onEnterScene resets mStep to 0 and calls
 * showTutorial, which sets up the guest and the hint for the current step. onSceneTouchEvent
 * selects a food on touch down, drags it on move and, on release, checks it against the guest
 * before sliding it back. A correct serve starts a 3 s timer that advances mStep and shows the
 * next step. Step 3 starts a 3 s timer that returns to the title, and mIsExit keeps that timer
 * from switching scenes after the player has left.
 */
package com.welmelor.puzzleStore.scene;

import android.graphics.PointF;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.YoScene;
import com.welmelor.lib.util.tool.YoTimer;
import com.welmelor.lib.util.widget.YoButton;
import com.welmelor.lib.util.widget.YoText;
import com.welmelor.puzzleStore.EnumType.FoodType;
import com.welmelor.puzzleStore.Foods;
import com.welmelor.puzzleStore.R;
import com.welmelor.puzzleStore.TutorGuest;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public final class TutorialScene extends YoScene implements Scene.IOnSceneTouchListener {

	@Override
	public final void loadScene() {
		// Makes the scene itself the touch listener, so drags reach onSceneTouchEvent.
		this.mScene.setOnSceneTouchListener(this);
		Sprite bg = new Sprite(0, 0, getTexture("GameBg"));
		attachChild(bg);
		bg.setPosition(0, 0);

		Sprite table = new Sprite(0, 0, getTexture("Table"));
		attachChild(table);
		table.setPosition(0, 355);

		// This invisible sprite serves as the hitbox for the touch point in collision checks.
		mFingerCollider = new Sprite(0, 0, getTexture("White"));
		attachChild(mFingerCollider);
		mFingerCollider.setVisible(false);

		mBack = new YoButton(this, getTexture("Back")) {
			@Override
			public final void onClickedEvent() {
				playSound("click");
				toScene("TitleScene");
			}
		};
		attachChild(mBack);
		// Right-aligns the back button with a 10 px margin on an 800 px wide layout.
		mBack.setPosition(790 - mBack.getWidth(), 10);

		mGuest = new TutorGuest();
		attachChild(mGuest);
		mGuest.setPosition((800 - mGuest.getWidth()) / 2, 200);

		mChatBubble = new ChatBubble();
		attachChild(mChatBubble);
		mChatBubble.setPosition(500, 100);

		for (int i = 0; i < 5; i++) {
			Foods foods = new Foods(getTexture("Menu" + i));
			attachChild(foods);
			// Five foods share equal gaps of (800 - 5w) / 6. For example, with w = 100 the gap is
			// 50, so x is 50, 200, 350, 500 and 650.
			foods.setPosition(((800 - foods.getWidth() * 5) / 6) * (i + 1) + foods.getWidth() * i, 400);
			// The origin equals the start position, so a released food slides back to its slot.
			foods.setOriginPoint(new PointF(((800 - foods.getWidth() * 5) / 6) * (i + 1) + foods.getWidth() * i, 400));
			mFoods.add(foods);

			// The list index pairs each "Menu" texture with its food type, so the texture order
			// and this switch must match.
			switch (i) {
			case 0:
				foods.setFoodType(FoodType.ramen);
				break;
			case 1:
				foods.setFoodType(FoodType.yakiniku);
				break;
			case 2:
				foods.setFoodType(FoodType.chinesefood);
				break;
			case 3:
				foods.setFoodType(FoodType.takoyaki);
				break;
			case 4:
				foods.setFoodType(FoodType.sushi);
				break;
			}
		}
	}

	@Override
	public final void onEnterScene() {
		// Resetting the step makes every entry restart the tutorial from the first instruction.
		mStep = 0;
		mIsExit = false;
		mGuest.setVisible(true);
		showTutorial();
	}

	@Override
	public final void onExitScene() {
		mIsExit = true;
		// Pending step timers are dropped, so a quick re-entry is neither moved on nor sent to the
		// title.
		if (mEatingTimer != null)
			mEatingTimer.stop();
		if (mEndTimer != null)
			mEndTimer.stop();
	}

	boolean				mIsExit	= false;
	YoButton			mBack;
	Sprite				mFingerCollider;
	/**
	 * The foods are held in creation order, and the touch handler picks the first one in this
	 * order that is hit.
	 */
	ArrayList<Foods>	mFoods	= new ArrayList<Foods>();
	Foods				mSelectedFoods;
	TutorGuest			mGuest;
	ChatBubble			mChatBubble;

	int					mStep	= 0;
	/**
	 * Both timers are fields so onExitScene can stop any that are pending.
	 */
	YoTimer				mEatingTimer, mEndTimer;

	public final void showTutorial() {
		mGuest.reset();
		// Steps 0 to 2 only change the guest and the hint. Step 3 hides the guest and ends the
		// tutorial. Any other value does nothing, and mStep never goes above 3.
		switch (mStep) {
		case 0:
			mGuest.reset();
			mGuest.setIsNormal(true);
			mGuest.setWantedFood(FoodType.ramen);
			mChatBubble.setHint(YoActivity.mBaseActivity.getRString(R.string.tutorial_Instruction_01));
			break;
		case 1:
			mGuest.reset();
			mGuest.setIsNormal(false);
			mGuest.setWantedFood(FoodType.sushi);
			mChatBubble.setHint(YoActivity.mBaseActivity.getRString(R.string.tutorial_Instruction_02));
			break;
		case 2:
			mGuest.reset();
			mGuest.setIsNormal(true);
			mGuest.setWantedFood(FoodType.takoyaki);
			mChatBubble.setHint(YoActivity.mBaseActivity.getRString(R.string.tutorial_Instruction_03));
			mGuest.setIsAngry();
			break;
		case 3:
			mGuest.reset();
			mGuest.setIsNormal(true);
			mGuest.setWantedFood(FoodType.takoyaki);
			mGuest.setVisible(false);
			mChatBubble.setHint(YoActivity.mBaseActivity.getRString(R.string.tutorial_Instruction_05));
			mGuest.setIsAngry();
			// This is a one-shot 3 s timer. It leaves for the title only if the scene has not
			// already been exited.
			mEndTimer = new YoTimer(3.0f) {

				@Override
				public final void onTimePassed() {
					if (!mIsExit)
						toScene("TitleScene");
					stop();
				}
			};
			mEndTimer.start();
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		final float pX = pSceneTouchEvent.getX();
		final float pY = pSceneTouchEvent.getY();

		switch (pSceneTouchEvent.getAction()) {
		case TouchEvent.ACTION_DOWN:
			// An invisible sprite marks the touch point. The first food in list order that
			// collides with it is selected; a touch on no food selects nothing.
			mFingerCollider.setPosition(pX, pY);
			mSelectedFoods = null;
			for (Foods foods : this.mFoods) {
				if (foods.collidesWith(mFingerCollider)) {
					mSelectedFoods = foods;
					break;
				}
			}
			break;
		case TouchEvent.ACTION_MOVE:
			mFingerCollider.setPosition(pX, pY);
			if (mSelectedFoods != null) {

				// Centers the food on the finger collider. For example, a 100 px food and a 20 px
				// collider give x = pX - 40.
				mSelectedFoods.setPosition(pX - (mSelectedFoods.getWidth() - mFingerCollider.getWidth()) / 2,
						pY - (mSelectedFoods.getHeight() - mFingerCollider.getHeight()) / 2);
			}
			break;
		case TouchEvent.ACTION_UP:
			if (mSelectedFoods != null) {
				// A drop counts only when the food overlaps the guest's collider while getIsAct is
				// false. Otherwise the food just returns to its slot.
				if (mSelectedFoods.collidesWith(mGuest.getCollider()) && !mGuest.getIsAct()) {

					if (mGuest.wantedCheck(mSelectedFoods.getFoodType())) {
						YoActivity.mBaseActivity.playSound("Correct");
						mGuest.setEating();
						// After 3 s of eating, the timer moves to the next step and then stops
						// itself.
						mEatingTimer = new YoTimer(3.0f) {

							@Override
							public final void onTimePassed() {
								// The cap keeps mStep at 3, the last step handled by the switch.
								if (mStep < 3)
									mStep++;
								showTutorial();
								stop();
							}

						};
						mEatingTimer.start();
					} else {
						YoActivity.mBaseActivity.playSound("Wrong");
					}
				}
				// The food slides back to its origin whether or not it was served.
				PointF point = mSelectedFoods.getOriginPoint();

				IEntityModifier.IEntityModifierListener listener = new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
					}

					@Override
					public void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
						// Only the X move carries the listener. Both moves last 0.1 s, so the
						// selection clears when the return finishes, unless another food was
						// picked meanwhile.
						if (mSelectedFoods == item)
							mSelectedFoods = null;
					}
				};

				mSelectedFoods.registerEntityModifier(new MoveXModifier(0.1f, mSelectedFoods.getX(), point.x, listener));
				mSelectedFoods.registerEntityModifier(new MoveYModifier(0.1f, mSelectedFoods.getY(), point.y));
			}
			break;
		}
		// Returns true for every action, so each touch is reported as handled.
		return true;
	}

	/**
	 * Holds a bubble sprite with the hint text attached as a child, so the text moves with the
	 * bubble.
	 */
	public final class ChatBubble extends Entity {
		public ChatBubble() {
			// Uses a deep copy of the shared "ChatBubble" texture region for this sprite.
			chatBubble = new Sprite(0, 0, YoActivity.mBaseActivity.getTexture("ChatBubble").deepCopy());
			attachChild(chatBubble);

			hintText = new YoText(0, 0, "White20", 30);
			chatBubble.attachChild(hintText);
			hintText.setColor(0, 0, 0);
		}

		public final void setHint(String hint) {
			hintText.setText(hint);
			// Centers the text in the bubble and raises it 20 px. For example, a 200×100 bubble
			// and 120×30 text place it at (40, 15).
			hintText.setPosition((chatBubble.getWidth() - hintText.getWidth()) / 2,
					(chatBubble.getHeight() - hintText.getHeight()) / 2 - 20);
		}

		Sprite	chatBubble;
		YoText	hintText;
	}
}
