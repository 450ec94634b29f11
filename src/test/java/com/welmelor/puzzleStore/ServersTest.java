package com.welmelor.puzzleStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;

import com.gameanalytics.android.GameAnalytics;
import com.welmelor.lib.rankPlat.YoRanking;
import com.welmelor.puzzleStore.scene.GameScene;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The continue offer and the ranking against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServersTest {
	StandInServer server;
	GameDriver game;

	@Before
	public void startServer() throws Exception {
		server = GameDriver.startServer();
	}

	@After
	public void stopServer() {
		GameDriver.stopServer(server);
	}

	/**
	 * Counts the logged requests that begin with the prefix. It walks a toArray snapshot of the
	 * log, so requests that arrive during the count are not seen.
	 */
	int requests(String pStart) {
		int n = 0;
		for (String request : server.mRequests.toArray(new String[0]))
			if (request.startsWith(pStart))
				n++;
		return n;
	}

	@Test
	public void continueWith500YCoinsResumesTheRound() throws Exception {
		GameDriver.addAccount("rich@example.com");
		game = GameDriver.start();
		game.startRound();
		game.loseRound();
		String screen = game.screen();
		assertTrue(screen, screen.contains("hud ResumeWindow") && screen.contains("text \"用500Y幣繼續\""));
		assertTrue(screen.contains("sprite Digit1 at 363,150") && screen.contains("sprite Digit0"));

		// The continue tap sends a request to the server and waits for the reply, so the test
		// waits for the miss count to reach 0 instead of asserting at once.
		game.tap(400, 405);
		game.waitUntil("the round resumes", () -> Player.getInstance().mMissTime == 0);
		assertTrue(server.mRequests.contains("wallet-host.example /?o:RY!a:rich@example.com!c:500!s:PuzzleStore"));
		assertTrue(GameAnalytics.getDesignEvents().contains("Continue : Star_5=500.0"));
		screen = game.screen();
		assertTrue(screen, screen.contains("hud gamehud") && !screen.contains("menu"));
		// Splitting on "tile 0" and subtracting one counts how often it appears in the screen
		// text; five are expected here.
		assertEquals(5, screen.split("tile 0").length - 1);
		assertTrue(game.activity.getSound("Game").mSound.isPlaying());
		assertFalse(GuestCtrl.getInstance().mGenTimer.mIsPaused);
		assertFalse(GameScene.getInstance().mTimer.mIsPaused);
		for (Guest guest : GameScene.getInstance().mGuestList)
			assertFalse(guest.isVisible());
	}

	@Test
	public void continueFallsBackToTheResult() throws Exception {
		GameDriver.addAccount("poor@example.com");
		game = GameDriver.start();
		game.startRound();
		game.loseRound();
		game.tap(400, 405);
		// This account cannot pay, so the shortage message appears once the server replies; the
		// next tap leaves it for the result window.
		game.waitUntil("Y coins short", () -> game.screen().contains("text \"Y幣不足\""));
		game.tap(400, 295);
		assertTrue(game.screen().contains("sprite ResultWindow"));

		// With every account removed, the next continue shows the shortage without asking the
		// server. The wallet request count stays at the 1 from the first attempt.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).removeAllAccounts();
		game.tap(690, 385);
		game.waitSeconds(4.5f);
		game.loseRound();
		game.tap(400, 405);
		assertTrue("no account asks no server", game.screen().contains("text \"Y幣不足\""));
		assertEquals(1, requests("wallet-host.example"));
		game.tap(400, 295);

		game.tap(690, 385);
		game.waitSeconds(4.5f);
		game.loseRound();
		// With the network down, the continue goes straight to the result window, and still no
		// second wallet request is made.
		game.networkDown();
		game.tap(400, 405);
		assertTrue(game.screen().contains("sprite ResultWindow"));
		assertEquals(1, requests("wallet-host.example"));
	}

	@Test
	public void rankingListsTheSubmittedScoresBestFirst() throws Exception {
		game = GameDriver.start();
		game.startRound();
		game.loseRound();
		game.tap(580, 265);
		game.tap(680, 190);
		game.tap(487, 365);
		String screen = game.screen();
		assertTrue(screen, screen.contains("hud YesNoWindow"));
		assertTrue(screen.contains(game.activity.getString(R.string.hud_UploadingSucceed)));
		assertTrue(screen.contains("text \"繼續\"") && screen.contains("text \"看排行\""));
		// This second score is submitted from outside the game, and the wait holds until the
		// server has logged both RS requests.
		YoRanking.submit("Amy", 40);
		game.waitUntil("both scores kept", () -> requests("games.example /?o:RS") == 2);

		game.tap(313, 305);
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		InputStream in = new URL(intent.getDataString()).openStream();
		String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		// The page must list Amy's 40 directly above the player's 5, best score first.
		assertTrue(page, page.contains("<li>Amy 40</li>\n<li>" + Player.getInstance().mName + " 5</li>"));
	}

	@Test
	public void withTheServerStoppedNothingCrashes() throws Exception {
		// The server is stopped before the game starts. The continue request and the score submit
		// must fail quietly. The sleep gives the failed connections real time, and the miss count
		// staying at 5 shows that the round did not resume.
		server.stop();
		GameDriver.addAccount("rich@example.com");
		game = GameDriver.start();
		game.waitSeconds(2);
		game.back();
		assertTrue("no ad: Back leaves", game.activity.isFinishing());

		game = GameDriver.start();
		game.startRound();
		game.loseRound();
		game.tap(400, 405);
		YoRanking.submit("Amy", 40);
		Thread.sleep(300);
		game.waitSeconds(1);
		assertEquals(5, Player.getInstance().mMissTime);
		assertFalse(game.activity.isFinishing());
	}
}
