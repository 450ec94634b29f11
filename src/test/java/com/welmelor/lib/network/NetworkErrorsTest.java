/*
 * Drives the network classes' failure paths against a local HTTP server, which
 * GameDriver.startServer starts before each test and reaches through the http.proxyPort property,
 * and which is stopped after each test. Fetch and wallet replies land in the results list through
 * the keep handler. The icon tests first wait until the game's own start-up load has brought
 * mImgLoadCount to seven. They then call YoInfoGrabberUpdateHandler.onGetResult directly and poll
 * with waitUntil.
 */
package com.welmelor.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.welmelor.puzzleStore.GameDriver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The error paths of the network code, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorsTest {
	StandInServer server;
	GameDriver game;
	/**
	 * Filled in arrival order by keep; JUnit builds a new test instance for each test, so each
	 * test starts with an empty list.
	 */
	final List<String> results = new ArrayList<String>();
	final YoWebAccessor.YoWebUpdateHandler keep = new YoWebAccessor.YoWebUpdateHandler() {
		@Override
		public void onGetResult(String finalResult) {
			results.add(finalResult);
		}
	};

	@Before
	public void start() throws Exception {
		server = GameDriver.startServer();
		game = GameDriver.start();
	}

	@After
	public void stopServer() {
		GameDriver.stopServer(server);
	}

	@Test
	public void fetchPassesHttp200OnAndFalseOtherwise() {
		// A missing file and an unreachable host each come back as the string "false"; a
		// successful reply passes the body on, which here begins with YoAd!.
		new YoWebFetchTask(new YoWebAccessor("http://games.example/info/missing.png"), keep).run();
		new YoWebFetchTask(new YoWebAccessor("http://nowhere.example/"), keep).run();
		assertEquals(List.of("false", "false"), results);
		new YoWebFetchTask(new YoWebAccessor("http://games.example/info/infoFull.html"), keep).run();
		assertTrue(results.get(2).startsWith("YoAd!"));
	}

	@Test
	public void walletErrorRepliesAreDropped() throws Exception {
		// Two commands go out, but only one reply, 1201, may reach keep; the other is expected to
		// be dropped.
		new YoWebClient("wallet-host.example", new YoWalletUpdateHandler(new YoWalletAccessor(), keep),
				new YoWebClient.Command("o:XX!a:rich@example.com!c:1"));
		new YoWebClient("wallet-host.example", new YoWalletUpdateHandler(new YoWalletAccessor(), keep),
				new YoWebClient.Command("o:MY3!a:rich@example.com!c:1"));
		game.waitUntil("the reply", () -> results.size() == 1);
		// The extra half second lets a late second reply arrive before the list is checked, so a
		// dropped reply is really absent rather than slow.
		game.waitSeconds(0.5f);
		assertEquals(List.of("1201"), results);
	}

	@Test
	public void aNameWithASlashIsSkippedAndAnotherDrawn() throws Exception {
		YoInfoGrabber grabber = YoInfoGrabber.getInstance();
		// Waits for the start-up load so that the names fed below are handled only after it has
		// finished.
		game.waitUntil("the game's own load", () -> grabber.mImgLoadCount >= 7);
		final String[][] names = new String[1][];
		new YoInfoGrabberUpdateHandler(grabber, new YoInfoGrabber.ILoadInfoHandler() {
			@Override
			public void onLoadComplete(TextureRegion[] textureList, String[] iconNameList) {
				names[0] = iconNameList;
			}
		}).onGetResult("YoAd!com.example.cookshop!com.example.fishing!bad/name!com.example.farm!com.example.bakery"
				+ "!com.example.racing!com.example.jumper");
		game.waitUntil("the icons", () -> names[0] != null);
		// Index 1 holds the first name after YoAd!; no entry may contain a slash, and index 7 is
		// expected to stay null.
		assertEquals("com.example.cookshop", names[0][1]);
		for (String name : names[0])
			assertFalse(name, name != null && name.contains("/"));
		assertNull(names[0][7]);
	}

	@Test
	public void aListOfFewerThanSevenNamesStopsLoading() throws Exception {
		YoInfoGrabber grabber = YoInfoGrabber.getInstance();
		game.waitUntil("the game's own load", () -> grabber.mImgLoadCount >= 7);
		// Deleting one cached icon forces a new fetch, and waiting for mImgLoadCount to read 3
		// shows that the fetch ran. Only two names follow YoAd!, fewer than seven, so
		// onLoadComplete must not fire.
		new File(Environment.getExternalStorageDirectory(), "Android/data/com.welmelor/Share/com.example.farm.png").delete();
		final boolean[] loaded = { false };
		new YoInfoGrabberUpdateHandler(grabber, (textures, iconNames) -> loaded[0] = true)
				.onGetResult("YoAd!com.example.cookshop!com.example.farm");
		game.waitUntil("the icon fetched again", () -> grabber.mImgLoadCount == 3);
		// Gives a late onLoadComplete half a second to show up before loaded is checked.
		game.waitSeconds(0.5f);
		assertFalse(loaded[0]);
	}
}
