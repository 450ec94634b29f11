/*
 * Starts the server and the game through GameDriver, then follows the ad view through the first
 * video ad, v1, and the banner b1 that comes after it. Each test begins once v1's exposure report
 * has arrived and checks the view next to the reports the server logged. The tests cover the
 * full-screen round trip and end of the video, a playback error, and a tap on the banner.
 */
package com.valriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welmelor.puzzleStore.GameDriver;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The banner the game starts with, against the stand-in ad server (a video ad, then a banner). */
@RunWith(RobolectricTestRunner.class)
public class ValririaADViewTest {
	static final String VIDEO = "http://ads.example/media/v1.mp4";

	StandInServer server;
	GameDriver game;
	ValririaADView adView;

	@Before
	public void start() throws Exception {
		server = GameDriver.startServer();
		game = GameDriver.start();
		adView = (ValririaADView) game.adView();
		waitForReport("/exposure", "v1");
	}

	@After
	public void stopServer() {
		GameDriver.stopServer(server);
	}

	/**
	 * Counts logged reports that begin with the path and a space and contain pid=<pid>&; for
	 * example /return with v1 matches a report starting "/return " that holds pid=v1&, and the
	 * trailing & keeps v1 from matching v10. The log is read from an array snapshot.
	 */
	int reports(String pPath, String pPid) {
		int n = 0;
		for (String report : server.mReports.toArray(new String[0]))
			if (report.startsWith(pPath + " ") && report.contains("pid=" + pPid + "&"))
				n++;
		return n;
	}

	void waitForReport(String pPath, String pPid) throws InterruptedException {
		game.waitUntil(pPath + " " + pPid, () -> reports(pPath, pPid) > 0);
	}

	@Test
	public void videoPlaysSmallThenFullScreenAndItsEndLoadsTheNextAd() throws Exception {
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertTrue(adView.video.isPlaying());
		assertEquals(adView.getFileNameFromUrl(VIDEO), shadowOf(adView.video).getVideoPath());
		assertTrue(new File(adView.getFileNameFromUrl(VIDEO)).length() > 0);

		adView.video.performClick();
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		// The first tap opens the full-screen window from position 0; Back there hands its
		// position, 1500 ms, to the small video, and no return report is sent yet.
		assertEquals(0, intent.getIntExtra("seekTo", -1));
		ValririaVideoActivity window = Robolectric.buildActivity(ValririaVideoActivity.class, intent).setup().get();
		assertTrue(window.video.isPlaying());
		window.video.seekTo(1500);
		window.onBackPressed();
		assertTrue(window.isFinishing());
		assertEquals("the small video goes on from there", 1500, adView.video.getCurrentPosition());
		assertTrue(adView.video.isPlaying());
		assertEquals(0, reports("/return", "v1"));

		adView.video.performClick();
		intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(1500, intent.getIntExtra("seekTo", -1));
		window = Robolectric.buildActivity(ValririaVideoActivity.class, intent).setup().get();
		// Finishing playback in the window closes it, brings on b1 and sends v1's return report
		// exactly once.
		shadowOf(window.video).getOnCompletionListener().onCompletion(null);
		assertTrue(window.isFinishing());
		waitForReport("/exposure", "b1");
		assertEquals("the return is reported once", 1, reports("/return", "v1"));
		assertEquals(View.VISIBLE, adView.banner.getVisibility());
	}

	@Test
	public void playbackErrorDeletesTheCachedVideoAndLoadsTheNextAd() throws Exception {
		// A playback error deletes the cached video file and moves on to b1 without a return
		// report.
		shadowOf(adView.video).getOnErrorListener().onError(null, 1, 0);
		assertFalse(new File(adView.getFileNameFromUrl(VIDEO)).exists());
		waitForReport("/exposure", "b1");
		assertEquals(0, reports("/return", "v1"));
	}

	@Test
	public void bannerIsShownAndItsTapRunsTheFirstEnabledAction() throws Exception {
		shadowOf(adView.video).getOnCompletionListener().onCompletion(null);
		waitForReport("/exposure", "b1");
		assertEquals(View.GONE, adView.video.getVisibility());
		assertNotNull(adView.banner.getDrawable());
		assertTrue(new File(adView.getFileNameFromUrl("http://ads.example/media/b1.png")).isFile());

		// The banner's image file is cached too; with the line action's app absent, the tap opens
		// the ad's link and sends a share report of sharetype url.
		adView.banner.performClick();
		Intent intent = shadowOf(game.activity).getNextStartedActivity();
		assertEquals("LINE is not installed: the link", "http://shop.example/b1", intent.getDataString());
		waitForReport("/share", "b1");
		assertTrue(server.mReports.toString().contains("sharetype=url&pid=b1&mediaType=banner"));
	}
}
