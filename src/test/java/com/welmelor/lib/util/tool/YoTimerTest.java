/*
 * Checks that a YoTimer stopped and started again at once keeps its 0.5-second period, firing at
 * 0.5 and 1.0 seconds, which is two times within 1.2 seconds of device time.
 */
package com.welmelor.lib.util.tool;

import static org.junit.Assert.assertEquals;

import com.welmelor.puzzleStore.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoTimerTest {
	@Test
	public void aTimerStartedAgainRightAfterStopKeepsFiring() throws Exception {
		GameDriver game = GameDriver.start();
		final int[] fired = { 0 };
		YoTimer timer = new YoTimer(0.5f) {
			@Override
			public void onTimePassed() {
				fired[0]++;
			}
		};
		timer.start();
		timer.stop();
		timer.start();
		game.waitSeconds(1.2f);
		assertEquals(2, fired[0]);
	}
}
