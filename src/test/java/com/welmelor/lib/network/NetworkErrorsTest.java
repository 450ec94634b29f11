package com.welmelor.lib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.welmelor.puzzleStore.GameDriver;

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
	public void fetchPassesOnlyHttp200On() {
		new YoWebFetchTask(new YoWebAccessor("http://games.example/info/missing.png"), keep).run();
		new YoWebFetchTask(new YoWebAccessor("http://nowhere.example/"), keep).run();
		assertEquals(List.of(), results);
		new YoWebFetchTask(new YoWebAccessor("http://games.example/info/infoFull.html"), keep).run();
		assertEquals(1, results.size());
	}

	@Test
	public void walletErrorRepliesAreDropped() throws Exception {
		new YoWebClient("wallet-host.example", new YoWalletUpdateHandler(new YoWalletAccessor(), keep),
				new YoWebClient.Command("o:XX!a:rich@example.com!c:1"));
		new YoWebClient("wallet-host.example", new YoWalletUpdateHandler(new YoWalletAccessor(), keep),
				new YoWebClient.Command("o:MY3!a:rich@example.com!c:1"));
		game.waitUntil("the reply", () -> results.size() == 1);
		game.waitSeconds(0.5f);
		assertEquals(List.of("1201"), results);
	}

	@Test
	public void aNameWithASlashIsSkippedAndAnotherDrawn() throws Exception {
		YoInfoGrabber grabber = YoInfoGrabber.getInstance();
		game.waitUntil("the game's own load", () -> grabber.mImgLoadCount >= 7);
		grabber.mImgLoadCount = 0;
		final String[][] names = new String[1][];
		new YoInfoGrabberUpdateHandler(grabber, new YoInfoGrabber.ILoadInfoHandler() {
			@Override
			public void onLoadComplete(TextureRegion[] textureList, String[] iconNameList) {
				names[0] = iconNameList;
			}
		}).onGetResult("YoAd!com.example.cookshop!com.example.fishing!bad/name!com.example.farm!com.example.bakery"
				+ "!com.example.racing!com.example.jumper");
		game.waitUntil("the icons", () -> names[0] != null);
		assertEquals("com.example.cookshop", names[0][1]);
		for (String name : names[0])
			assertFalse(name, name != null && name.contains("/"));
		assertNull(names[0][7]);
	}
}
