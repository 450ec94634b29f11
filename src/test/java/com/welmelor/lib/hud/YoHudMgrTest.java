/*
 * Checks YoHudMgr's layer chaining and its counted block layer after the game is started through
 * GameDriver.
 */
package com.welmelor.lib.hud;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welmelor.puzzleStore.GameDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoHudMgrTest {
	GameDriver game;
	YoHudMgr hudMgr;

	@Before
	public void start() throws Exception {
		game = GameDriver.start();
		hudMgr = YoHudMgr.getInstance();
	}

	@Test
	public void shownLayersAreChainedByZIndexAndTheTopmostAutoHideOneHides() {
		// Shown in order A, B, C, the layers still chain by z index 10, 20, 30 under the root hud;
		// hideTopmostLayer hides the highest auto-hide layer, A then B, and returns false once
		// only C, which is not auto-hide, remains.
		YoHud a = new YoHud("A", 30), b = new YoHud("B", 10), c = new YoHud("C", 20);
		a.mIsAutoHide = b.mIsAutoHide = true;
		a.show();
		b.show();
		c.show();
		assertSame(b.getScene(), hudMgr.getHud().getChildScene());
		assertSame(c.getScene(), b.getScene().getChildScene());
		assertSame(a.getScene(), c.getScene().getChildScene());

		assertTrue(hudMgr.hideTopmostLayer());
		assertFalse(a.isVisible());
		assertTrue(hudMgr.hideTopmostLayer());
		assertFalse(b.isVisible());
		assertTrue(c.isVisible());
		assertSame(c.getScene(), hudMgr.getHud().getChildScene());
		assertFalse("C does not hide itself", hudMgr.hideTopmostLayer());
	}

	@Test
	public void blockLayerStaysWhileAnyRequestHoldsIt() {
		game.waitSeconds(1.5f);
		YoHud back = hudMgr.mHudLayers.get("Back");
		// Two show requests need two hides; a hide at zero is not counted, so the next single show
		// makes Back visible again.
		hudMgr.showBlockHud();
		hudMgr.showBlockHud();
		assertTrue(back.isVisible());
		hudMgr.hideBlockHud();
		assertTrue(back.isVisible());
		hudMgr.hideBlockHud();
		assertFalse(back.isVisible());
		hudMgr.hideBlockHud();
		hudMgr.showBlockHud();
		assertTrue("extra releases are not counted", back.isVisible());
	}
}
