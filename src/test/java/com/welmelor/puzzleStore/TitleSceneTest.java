/*
 * Checks the title scene that GameDriver.start() opens on. It covers the sprites laid out, the
 * start button entering GameScene with the tutorial on the first game, and the audio toggle
 * silencing both music and clicks. It also checks the view intents sent by the rate, fan page and
 * rank buttons, and that Back finishes the activity when no ad is loaded.
 */
package com.welmelor.puzzleStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gameanalytics.android.GameAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleSceneTest {
	GameDriver game;

	@Before
	public void start() throws Exception {
		game = GameDriver.start();
	}

	@Test
	public void titleShowsItsButtons() {
		String screen = game.screen();
		// startsWith also checks order: the scene line comes first, and the background is the
		// first sprite listed.
		assertTrue(screen, screen.startsWith("scene TitleScene\n  sprite TitleBg at 0,0 800x480\n"));
		for (String button : new String[] { "RateBtn at 500,10", "FBBtn at 600,10", "AudioBtn at 700,10 60x60 tile 0",
				"StartBtn at 320,300", "RankBtn at 60,300" })
			assertTrue(button, screen.contains("sprite " + button));
		assertFalse("no tutorial before the first game", screen.contains("TutorialBtn"));
		assertTrue(game.activity.getSound("title").mSound.isPlaying());
	}

	@Test
	public void startEntersTheGameAndItsTutorialOnTheFirstGame() {
		game.tap(400, 340);
		String screen = game.screen();
		assertTrue(screen, screen.startsWith("scene GameScene"));
		assertTrue(screen, screen.contains("hud TutorialHud"));
		// getBool defaults to true, so reading false shows that the first-game flag was written as
		// false.
		assertFalse(Player.getInstance().mGameFile.getBool("FirstGAME", true));
		assertEquals(1, game.activity.getSound("click").mSound.getPlayCount());
		assertTrue(GameAnalytics.getDesignEvents().contains("Play"));
	}

	@Test
	public void audioButtonTurnsSoundOffAndOn() {
		game.tap(730, 40);
		assertTrue(game.screen().contains("AudioBtn at 700,10 60x60 tile 1"));
		assertFalse(game.activity.getSound("title").mSound.isPlaying());
		// The rank button is tapped only for its click sound; the activity it starts is not
		// checked here.
		game.tap(140, 340);
		assertEquals("no click while off", 0, game.activity.getSound("click").mSound.getPlayCount());

		game.tap(730, 40);
		assertTrue(game.screen().contains("AudioBtn at 700,10 60x60 tile 0"));
		assertTrue(game.activity.getSound("title").mSound.isPlaying());
		game.tap(140, 340);
		assertEquals(1, game.activity.getSound("click").mSound.getPlayCount());
	}

	@Test
	public void rateFanPageAndRankOpenTheirPages() {
		game.tap(545, 40);
		assertEquals("market://details?id=com.welmelor.puzzleStore", nextView());
		game.tap(645, 40);
		assertEquals("https://www.facebook.com/welmelor", nextView());
		game.tap(140, 340);
		assertEquals("http://games.example/rank/PuzzleStore.html", nextView());
	}

	@Test
	public void backWithNoAdLoadedEndsTheGame() {
		game.waitSeconds(2);
		game.back();
		assertTrue(game.activity.isFinishing());
	}

	/**
	 * Takes the next started activity, asserts that it is a VIEW intent and returns its URI. If no
	 * activity was started, the intent is null and getAction throws NullPointerException.
	 */
	String nextView() {
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}
}
