/*
 * Lazily created singleton that fills free slots in GameScene's guest list and makes play harder
 * as more customers are served. Each mGenTimer tick recomputes spawn interval, guest wait and
 * eating time from mCustomerCount, then counts mCount up. Once mCount reaches mNextWaitTime, the
 * first invisible Guest is reset, given a face, a random dish and its times, and shown. Both
 * timers are started then paused in the constructor, and pause stops them both.
 */
package com.welmelor.puzzleStore;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.util.tool.YoTimer;
import com.welmelor.puzzleStore.EnumType.FoodType;
import com.welmelor.puzzleStore.scene.GameScene;

import java.util.ArrayList;

import org.anddev.andengine.util.MathUtils;

public final class GuestCtrl {

	static GuestCtrl			instance;

	public int					mCustomerCount	= 0;
	/**
	 * Raised by both mElapsedTimer and mGenTimer and zeroed on each spawn; the spawner compares it
	 * with mNextWaitTime.
	 */
	public int					mCount			= 0;
	int							mNextWaitTime	= 0;
	public int					mGuestEatingTime	= 0;
	int							mGuestWaitTime		= 0;

	public YoTimer				mGenTimer;
	ArrayList<Guest>			mGuestList;
	public boolean				mIsFirst;
	int							mNormGuestProbability	=   100;
	int							mNonNormGuestProbability	=   0 ;
	
	public YoTimer mElapsedTimer = new YoTimer(1) {
		@Override
		public void onTimePassed() {
			mCount++;
		}
	};

	public static GuestCtrl getInstance() {
		if (instance == null) {
			instance = new GuestCtrl();
		}
		return instance;
	}

	private GuestCtrl() {
		mElapsedTimer.start();
		mElapsedTimer.pause();
		
		mGenTimer = new YoTimer(1) {
			
			@Override
			public void onTimePassed() {

				// Re-read each tick, so the list from the current GameScene is used.
				mGuestList = GameScene.getInstance().mGuestList;
				if (mCustomerCount <= 10) {
					mNextWaitTime = 5;
					mGuestEatingTime = 3;
					mGuestWaitTime = 10;
				}

				// Runs only on ticks where the count is a nonzero multiple of ten, and the values
				// hold until the next multiple. For example, 20 gives interval 4 and wait 8, while
				// 40 gives 2, raised to the floor of 3, and wait 6.
				if (mCustomerCount % 10 == 0 && mCustomerCount != 0) {
					if (6- mCustomerCount / 10 >=3) {
						mNextWaitTime = 6 - mCustomerCount / 10;
					} else {
						mNextWaitTime = 3;
					}
					
					if (10 - mCustomerCount / 10 >=3) {
						mGuestWaitTime = 10 - mCustomerCount / 10;
					} else {
						mGuestWaitTime = 3;
					}
				}

				if (mCustomerCount > 40) {
					mGuestEatingTime = MathUtils.random(1, 2);
				}
				
				if(mCustomerCount > 60){
					mNextWaitTime = 1;
				}
				
				// The first ten customers are all normal, the next ten all special, and later ones
				// are split evenly.
				if(mCustomerCount <= 10){
					mNormGuestProbability = 100;
					mNonNormGuestProbability = 0;
				}else if(mCustomerCount > 10 && mCustomerCount <= 20){
					mNormGuestProbability = 0;
					mNonNormGuestProbability = 100;
				}else {
					mNormGuestProbability = 50;
					mNonNormGuestProbability = 50;
				}

				// On the first tick, these values override the rest so a guest appears at once.
				if (mIsFirst) {
					mIsFirst = false;
					mNextWaitTime = 1;
					mGuestEatingTime = 3;
					mGuestWaitTime = 10;
				}

				mCount++;
				// If no guest is free, mCount keeps rising, so a guest spawns on the first tick a
				// slot opens; the break limits it to one spawn per tick.
				if (mCount >= mNextWaitTime) {
					for (Guest guest : mGuestList) {
						if (!guest.isVisible()) {
							mCount = 0;
							mCustomerCount++;
							YoActivity.mBaseActivity.playSound("Servicebell");

							guest.reset();

							// Guest's face
							int index = rateRandom(new int[] { mNormGuestProbability, mNonNormGuestProbability }, new int[] { 0, 1 });
							boolean val = false;

							switch (index) {
							case 0:
								val = true;
								break;

							case 1:
								val = false;
								break;
							default:
								val = true;
								break;
							}
							guest.setIsNormal(val);

							// Guest's wanted Food
							FoodType g = FoodType.ramen;
							int i = rateRandom(new int[] { 20, 20, 20, 20, 20 }, new int[] { 0, 1, 2, 3, 4 });

							switch (i) {
							case 0:
								g = FoodType.ramen;
								break;

							case 1:
								g = FoodType.yakiniku;
								break;

							case 2:
								g = FoodType.chinesefood;
								break;

							case 3:
								g = FoodType.takoyaki;
								break;

							case 4:
								g = FoodType.sushi;
								break;
							}

							guest.setWantedFood(g);
							guest.setWaitTime(mGuestWaitTime);
							guest.setEatingTime(mGuestEatingTime);

							guest.setVisible(true);
							break;
						}
					}

				}

			}
		};
		mGenTimer.start();
		mGenTimer.pause();

	}

	public final void pause() {
		mGenTimer.pause();
		mElapsedTimer.pause();
	}

	// Picks one of pValue with a chance weighted by the matching entry of pRate.
	public static int rateRandom(int[] pRate, int[] pValue) {
		int sum = 0;
		for (int i = 0; i < pRate.length; i++) {
			sum += pRate[i];
		}

		// ran lies in 0 to sum-1, and entry i owns the range from temp-pRate[i] up to temp. With
		// rates {0, 100}, the first range is empty, so every draw returns value 1. If nothing
		// matches, result stays 0.
		int ran = MathUtils.random(0, sum - 1);
		int temp = 0;
		int result = 0;

		for (int i = 0; i < pRate.length; i++) {
			temp += pRate[i];

			if (ran < temp && ran >= (temp - pRate[i])) {
				result = pValue[i];
				break;
			}
		}

		return result;
	}
}
