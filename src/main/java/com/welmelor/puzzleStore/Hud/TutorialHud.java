/*
 * A single tutorial overlay that teaches the drag-to-serve control over four steps, tracked in
 * mStep (0 to 3). Touching picks one of five foods with an invisible finger collider, moving drags
 * it, and releasing it on the TutorGuest checks whether it is the wanted food. A correct serve
 * makes the guest eat, and three ticks later the step advances and showTutorial sets up the next
 * guest and hint. Every released food slides back to its origin. At step 3 the guest is hidden,
 * and three ticks later the HUD hides and GameScene starts. show() replays the current step, so
 * reset() before show() starts again from step 0.
 */
package com.welmelor.puzzleStore.Hud;

import android.graphics.PointF;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.hud.YoHud;
import com.welmelor.lib.util.tool.YoTimer;
import com.welmelor.lib.util.widget.YoText;
import com.welmelor.puzzleStore.EnumType.FoodType;
import com.welmelor.puzzleStore.Foods;
import com.welmelor.puzzleStore.R;
import com.welmelor.puzzleStore.TutorGuest;
import com.welmelor.puzzleStore.scene.GameScene;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.modifier.IModifier;

public final class TutorialHud extends YoHud {

	/**
	 * When false, touches are ignored and the listener returns false, so the event is not
	 * consumed.
	 */
	boolean mIsTouchable = true;
	/**
	 * A hidden sprite moved to each touch point, so collision tests against foods and the guest
	 * use the finger position.
	 */
	Sprite mFingerCollider;
	ArrayList<Foods> mFoodsList = new ArrayList<Foods>();
	Foods mSelectedFoods;
	static TutorialHud instance;
	ArrayList<TiledSprite> mNegativeStar = new ArrayList<TiledSprite>();

	public static TutorialHud getInstance() {
		if (instance == null) instance = new TutorialHud();
		return instance;
	}

	Sprite mChatBubble;
	YoText mHintText;

	private TutorialHud() {
		super("TutorialHud", 5);

		// mGuest comes from its field initializer, which runs before this constructor body, so it
		// already exists here.
		attachChild(mGuest);
		mGuest.setPosition((800 - mGuest.mGuest.getWidth()) / 2, 200);

		//*初始化觸碰範圍
		mScene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
			@Override
			public boolean onSceneTouchEvent(Scene scene, TouchEvent touch) {
				final float pX = touch.getX();
				final float pY = touch.getY();
				if (!mIsTouchable) return false;
				switch (touch.getAction()) {
				case TouchEvent.ACTION_DOWN:
					mFingerCollider.setPosition(pX, pY);
					// Cleared first, so a touch that misses every food cannot pick up the food
					// still sliding back from the last drop.
					mSelectedFoods = null; // 沒碰到食物就不選，滑回中的食物不會被拖走
					for (Foods foods : mFoodsList) { //選到哪個食物
						if (foods.collidesWith(mFingerCollider)) {
							mSelectedFoods = foods; //拿到選定的食物
							break;
						}
					}
					break;
				case TouchEvent.ACTION_UP:
					if (mSelectedFoods != null) { // 食物有被點選到且碰到顧客才有效
						// A drop counts only if the food overlaps the guest's collider while the
						// guest is not already acting.
						if (mSelectedFoods.collidesWith(mGuest.getCollider()) && !mGuest.getIsAct()) {
							if (mGuest.wantedCheck(mSelectedFoods.getFoodType())) {
								YoActivity.mBaseActivity.playSound("Correct");
								mGuest.setEating();
								/*計時器*/
								YoTimer eatingTimer = new YoTimer(3) {
									@Override
									public void onTimePassed() {
										if (mStep < 3) {
											mStep++;
											showTutorial();
										}
										stop();
									}
								};
								eatingTimer.start();

							} else {
								YoActivity.mBaseActivity.playSound("Wrong");
							}

						}

						// Whether the serve was right, wrong or missed, the food slides back to
						// its origin over 0.1 seconds.
						PointF originPoint = mSelectedFoods.getOriginPoint();
						IEntityModifier.IEntityModifierListener returnListener = new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// The selection is cleared only if it is still this food, so a
								// food picked during the slide stays selected.
								if (mSelectedFoods == pItem) mSelectedFoods = null;
							}
						};
						// The listener sits only on the X move; both moves last the same time.
						mSelectedFoods.registerEntityModifier(new MoveXModifier(0.1f, mSelectedFoods.getX(), originPoint.x, returnListener));
						mSelectedFoods.registerEntityModifier(new MoveYModifier(0.1f, mSelectedFoods.getY(), originPoint.y));

					}
					break;
				case TouchEvent.ACTION_MOVE:
					// The food is centred on the collider by offsetting half their size
					// difference: food width 100 and collider width 20 put the food at pX - 40.
					mFingerCollider.setPosition(pX, pY);
					//這一行讓食物跟著觸碰點走
					//半減是因為圖是從左上角開始畫
					if (mSelectedFoods != null) mSelectedFoods.setPosition(pX - (mSelectedFoods.getWidth() - mFingerCollider.getWidth()) / 2,
							pY - (mSelectedFoods.getHeight() - mFingerCollider.getHeight()) / 2);
					break;
				}
				return true;
			}
		});

		mFingerCollider = new Sprite(0, 0, getTexture("White"));
		attachChild(mFingerCollider);
		mFingerCollider.setVisible(false);

		mChatBubble = new Sprite(0, 0, YoActivity.mBaseActivity.getTexture("ChatBubble"));
		attachChild(mChatBubble);
		mHintText = new YoText(0, 0, "White20", 30);
		mChatBubble.attachChild(mHintText);
		mHintText.setColor(0, 0, 0);
		mChatBubble.setPosition(500, 100);

		///*初始化食物*/
		for (int i = 0; i < 5; i++) {

			Foods foods = new Foods(getTexture("Menu" + i));
			attachChild(foods);

			// Five foods of width w with equal gaps of (800 - 5w)/6: for w = 100 the gap is 50,
			// giving x = 50, 200, ... 650.
			foods.setPosition((800 - foods.getWidth() * 5) / 6 * (i + 1) + foods.getWidth() * i, 400);
			// The origin equals the start position, so released foods return to their slots.
			foods.setOriginPoint(new PointF((800 - foods.getWidth() * 5) / 6 * (i + 1) + foods.getWidth() * i, 400));
			mFoodsList.add(foods);
			// Maps texture index MenuN to its food type, so the wanted foods in showTutorial match
			// these sprites.
			switch(i) {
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

	/**
	 * Current step: 0 to 2 are serving lessons, 3 is the closing hint.
	 */
	int mStep = 0;
	TutorGuest mGuest = new TutorGuest();

	/**
	 * Steps 0 to 2 reset the guest and set its wanted food and hint; step 1 uses a non-normal
	 * guest and step 2 makes the guest angry. Step 3 ends the tutorial.
	 */
	public void showTutorial() {
		mChatBubble.setVisible(true);

		switch (mStep) {
		case 0:
			mGuest.reset();
			mGuest.setIsNormal(true);
			mGuest.setWantedFood(FoodType.ramen);
			mHintText.setText(YoActivity.mBaseActivity.getRString(R.string.tutorial_Instruction_01));
			break;
		case 1:
			mGuest.reset();
			mGuest.setIsNormal(false);
			mGuest.setWantedFood(FoodType.sushi);
			mHintText.setText(YoActivity.mBaseActivity.getRString(R.string.tutorial_Instruction_02));
			break;
		case 2:
			mGuest.reset();
			mGuest.setIsNormal(true);
			mGuest.setWantedFood(FoodType.takoyaki);
			mHintText.setText(YoActivity.mBaseActivity.getRString(R.string.tutorial_Instruction_03));

			mGuest.setIsAngry();
			break;
		case 3:
			mGuest.setVisible(false);
			mHintText.setText(YoActivity.mBaseActivity.getRString(R.string.tutorial_Instruction_04));
			// Three ticks after the final hint, the HUD hides and the game starts; stop() makes
			// this happen once.
			YoTimer timer = new YoTimer(3) {
				@Override
				public void onTimePassed() {
					TutorialHud.getInstance().hide();
					GameScene.getInstance().start();
					stop();
				}
			};
			timer.start();
			break;
		}
		// The hint is centred in the bubble and raised 20, after setText has fixed its width.
		mHintText.setPosition(((mChatBubble.getWidth() - mHintText.getWidth()) / 2), ((mChatBubble.getHeight() - mHintText.getHeight()) / 2 - 20));
	}
	
	@Override
	public void reset() {
		// Only the step is rewound; the next show() begins again at step 0.
		mStep = 0;
	}

	@Override
	public void show() {
		super.show();
		showTutorial();
	}
}
