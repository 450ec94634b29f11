/*
 * Runs the game through GameDriver against the server and checks the YoAd huds, each test starting
 * once YoAdHud.instance reports its ad ready. Downloaded images are looked for under external
 * storage, market links are read from the activity's next started intent, and clicks from the last
 * transaction the analytics tracker recorded.
 */
package com.welmelor.lib.hud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Transaction;
import com.welmelor.puzzleStore.GameDriver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The YoAd cross-promotion against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class YoAdTest {
	StandInServer server;
	GameDriver game;

	@Before
	public void start() throws Exception {
		server = GameDriver.startServer();
		game = GameDriver.start();
		game.waitUntil("the ad is ready", () -> YoAdHud.instance != null && YoAdHud.instance.isYoAdReady());
	}

	@After
	public void stopServer() {
		GameDriver.stopServer(server);
	}

	static File cached(String pName) {
		// The same path YoWebImgLoader builds for the folder name Share.
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.welmelor/Share/" + pName);
	}

	String nextMarketLink() {
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		// Leaves just the package name; with no started activity the intent is null and this
		// throws.
		return intent.getDataString().replace("market://details?id=", "");
	}

	static Transaction lastTransaction() {
		List<Transaction> all = GoogleAnalytics.getInstance(null).getTracker("UA-XXXXXXXX-X").getTransactions();
		// Throws when the tracker has recorded no transaction.
		return all.get(all.size() - 1);
	}

	@Test
	public void backShowsTheLoadedAdWhoseButtonsOpenTheirGames() throws Exception {
		assertTrue(cached("main.png").isFile() && cached("com.example.cookshop.png").isFile());
		// Back brings up the main ad hud and hides the banner view, without finishing the game.
		game.back();
		game.waitSeconds(1.5f);
		String screen = game.screen();
		assertTrue(screen, screen.contains("hud Ad") && screen.contains("sprite _YoAdDown at 168,336"));
		assertFalse(game.activity.isFinishing());
		assertEquals("the banner hides under it", View.GONE, game.adView().getVisibility());

		// Each of the three taps lands on a part of the ad that opens the cookshop market page;
		// the first is also logged as a YoAdClick transaction whose item is the package, in
		// category Click.
		game.tap(283, 368);
		assertEquals("com.example.cookshop", nextMarketLink());
		assertEquals("YoAdClick", lastTransaction().getAffiliation());
		assertEquals("com.example.cookshop", lastTransaction().getItems().get(0).getName());
		assertEquals("Click", lastTransaction().getItems().get(0).getProductCategory());
		game.tap(400, 220);
		assertEquals("com.example.cookshop", nextMarketLink());
		game.tap(201, 442);
		assertEquals("the main ad's icon comes first", "com.example.cookshop", nextMarketLink());

		// A tap off the ad hides it and the banner view returns; shown again by Back, the ad's
		// exit control finishes the activity.
		game.tap(50, 50);
		assertFalse("a tap outside hides it", game.screen().contains("hud Ad"));
		assertEquals(View.VISIBLE, game.adView().getVisibility());
		game.back();
		game.waitSeconds(1);
		game.tap(517, 368);
		assertTrue("Exit ends the game", game.activity.isFinishing());
	}

	@Test
	public void cachedFilesAreReusedAndBrokenOnesFetchedAgain() throws Exception {
		// Corrupts one cached image, clears the request log and restarts: only the corrupted file
		// is requested again from the /info/ path, and every intact file is reused.
		List<String> intact = new ArrayList<String>(Arrays.asList(cached("").list()));
		Files.write(cached("com.example.cookshop.png").toPath(), "broken".getBytes());
		intact.remove("com.example.cookshop.png");
		server.mRequests.clear();
		game = GameDriver.start();
		game.waitUntil("the ad is ready", () -> YoAdHud.instance != null && YoAdHud.instance.isYoAdReady());
		assertTrue(server.mRequests.contains("games.example /info/com.example.cookshop.png"));
		for (String file : intact)
			assertFalse(file, server.mRequests.contains("games.example /info/" + file));
	}

	@Test
	public void smallAdDropsInForASavedMainAdNotInstalled() throws Exception {
		// The small ad stays hidden on the first run, before a main ad is saved; on later runs it
		// drops in, a tap opens the market page and hides it within a second, untapped it hides
		// after 10 s, and installing that package stops it.
		assertFalse("nothing before a main ad is saved", YoSmallAdHud.instance.isVisible());
		game = GameDriver.start();
		game.waitSeconds(2);
		assertTrue(game.screen().contains("hud SmallAd\n  sprite _YoNewAd at 650,0"));
		game.tap(725, 75);
		assertEquals("com.example.cookshop", nextMarketLink());
		game.waitSeconds(1);
		assertFalse(game.screen().contains("hud SmallAd"));

		game = GameDriver.start();
		game.waitSeconds(2);
		assertTrue(game.screen().contains("hud SmallAd"));
		game.waitSeconds(11);
		assertFalse("it hides after 10 s", game.screen().contains("hud SmallAd"));

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.cookshop";
		shadowOf(game.activity.getPackageManager()).installPackage(installed);
		game = GameDriver.start();
		game.waitSeconds(2);
		assertFalse("nothing when that game is installed", game.screen().contains("hud SmallAd"));
	}
}
