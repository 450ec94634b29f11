/*
 * Calls Guest.calScore and GuestCtrl's draw and spawn-timer code directly, with no taps. Points
 * are read as the change in the Player's score, and misses from mMissTime. GameDriver.start before
 * each test gives fresh singletons, so the miss count starts at zero in each test.
 */
package com.welmelor.puzzleStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welmelor.puzzleStore.EnumType.FoodType;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules a round rests on: how a guest is rated and how guests are drawn and timed. */
@RunWith(RobolectricTestRunner.class)
public class GuestRulesTest {
	@Before
	public void start() throws Exception {
		GameDriver.start();
	}

	/**
	 * Builds a guest with a 10-second wait and pRemain seconds left, eating pEaten, and returns
	 * the points calScore added.
	 */
	static int rate(boolean pNormal, FoodType pWanted, FoodType pEaten, int pRemain) {
		Guest guest = new Guest();
		guest.setIsNormal(pNormal);
		guest.setWantedFood(pWanted);
		guest.setWaitTime(10);
		guest.mRemainTime = pRemain;
		guest.setEatingFoodType(pEaten);
		int before = Player.getInstance().getScore();
		guest.calScore();
		return Player.getInstance().getScore() - before;
	}

	@Test
	public void calScoreGradesByTheWaitLeftAndCapsAtFive() {
		assertEquals(5, rate(true, FoodType.ramen, FoodType.ramen, 10));
		assertEquals(4, rate(true, FoodType.ramen, FoodType.ramen, 6));
		assertEquals(2, rate(true, FoodType.ramen, FoodType.ramen, 2));
		assertEquals(0, Player.getInstance().mMissTime);
		// A normal guest given the wrong food, a special guest given its wanted food, and no food
		// each give 1 and a miss, three misses in all; a special guest given another food gets 3
		// with 4 seconds left.
		assertEquals(1, rate(true, FoodType.ramen, FoodType.sushi, 10));
		assertEquals(3, rate(false, FoodType.ramen, FoodType.sushi, 4));
		assertEquals(1, rate(false, FoodType.ramen, FoodType.ramen, 10));
		assertEquals(1, rate(true, FoodType.ramen, FoodType.none, 10));
		assertEquals("each 1 is a miss", 3, Player.getInstance().mMissTime);
	}

	@Test
	public void aGuestServedBeforeItsFirstSecondGetsTheTopGrade() {
		Guest guest = new Guest();
		// With mRemainTime still 0, as before the first second has counted, calScore still gives
		// the top 5.
		guest.mRemainTime = 0;
		guest.setIsNormal(true);
		guest.setWantedFood(FoodType.sushi);
		guest.setWaitTime(10);
		guest.setEatingFoodType(FoodType.sushi);
		guest.calScore();
		assertEquals(5, Player.getInstance().getScore());
	}

	@Test
	public void rateRandomPicksOnlyFromTheWeightedBands() {
		Set<Integer> drawn = new HashSet<Integer>();
		for (int i = 0; i < 3000; i++) {
			// Over 3000 draws, a band weighted 0 is never picked, and with five equal weights all
			// five values appear.
			assertEquals(1, GuestCtrl.rateRandom(new int[] { 0, 100 }, new int[] { 0, 1 }));
			assertEquals(7, GuestCtrl.rateRandom(new int[] { 100, 0 }, new int[] { 7, 8 }));
			drawn.add(GuestCtrl.rateRandom(new int[] { 20, 20, 20, 20, 20 }, new int[] { 0, 1, 2, 3, 4 }));
		}
		assertEquals(5, drawn.size());
	}

	/**
	 * Sets the customer count and runs the spawn timer's handler once by hand, so its settings can
	 * be read without waiting.
	 */
	static GuestCtrl tickAt(int pCustomers) {
		GuestCtrl ctrl = GuestCtrl.getInstance();
		ctrl.mCustomerCount = pCustomers;
		ctrl.mGenTimer.onTimePassed();
		return ctrl;
	}

	@Test
	public void spawnTimingsFollowTheCustomerCount() {
		// Each row is the customer count, the expected mNextWaitTime and the expected
		// mGuestWaitTime; for example, at 30 customers the gap is 3 and the wait is 7.
		int[][] expected = { { 0, 5, 10 }, { 10, 5, 9 }, { 15, 5, 9 }, { 20, 4, 8 }, { 30, 3, 7 }, { 50, 3, 5 },
				{ 70, 1, 3 }, { 100, 1, 3 } };
		for (int[] e : expected) {
			GuestCtrl ctrl = tickAt(e[0]);
			assertEquals("gap at " + e[0], e[1], ctrl.mNextWaitTime);
			assertEquals("wait at " + e[0], e[2], ctrl.mGuestWaitTime);
		}
		tickAt(0);
		// Eating time is 3 at 40 customers and 1 or 2 at 41. The normal-guest chance is 100 at 10
		// and 0 at 11, the other kind's chance is 100 at 20, and at 21 the normal chance is 50.
		assertEquals(3, tickAt(40).mGuestEatingTime);
		int eating = tickAt(41).mGuestEatingTime;
		assertTrue(eating == 1 || eating == 2);
		assertEquals(100, tickAt(10).mNormGuestProbability);
		assertEquals(0, tickAt(11).mNormGuestProbability);
		assertEquals(100, tickAt(20).mNonNormGuestProbability);
		assertEquals(50, tickAt(21).mNormGuestProbability);
	}
}
