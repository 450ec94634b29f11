/*
 * Opens ValririaInterstitialActivity under Robolectric with a three-part data extra built from the
 * ads.txt fixture, and checks how it shows its banner, when it closes and what each click action
 * starts. The server is started for each test, since an uncached banner is fetched from it and
 * share clicks are reported to it.
 */
package com.valriria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.welmelor.puzzleStore.GameDriver;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The interstitial, started with its data extras, against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class ValririaInterstitialActivityTest {
	StandInServer server;
	List<String> ads;

	@Before
	public void start() throws Exception {
		server = GameDriver.startServer();
		ads = Files.readAllLines(new File("stubs/standin/data/ads/ads.txt").toPath());
	}

	@After
	public void stopServer() {
		GameDriver.stopServer(server);
	}

	/** The banner ad b1 with only the named actions kept. */
	String adData(String... pActions) throws Exception {
		// Entry 2 of the list read from ads.txt is b1 as a JSON object; each enable_ key not named
		// is removed and the result replaces the empty ad array of entry 0, so adData("url") keeps
		// only enable_url. Entry 0 must contain "ad":[] exactly, or the ad is not inserted.
		JSONObject ad = new JSONObject(ads.get(2));
		for (String action : new String[] { "line", "url", "fb", "phone", "download" })
			if (!List.of(pActions).contains(action))
				ad.remove("enable_" + action);
		return ads.get(0).replace("\"ad\":[]", "\"ad\":[" + ad + "]");
	}

	ValririaInterstitialActivity open(String pCachedPath, String pAdData) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValririaInterstitialActivity.class)
				.putExtra("data", new String[] { "uuid-1", pAdData, pCachedPath });
		return Robolectric.buildActivity(ValririaInterstitialActivity.class, intent).setup().get();
	}

	static void idle(int pSeconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(pSeconds));
	}

	@Test
	public void showsTheCachedBannerAndClosesByItselfAfter30Seconds() throws Exception {
		ValririaInterstitialActivity ad = open("stubs/standin/data/ads/b1.png", adData("url"));
		assertNotNull(ad.bannerCPM.getDrawable());
		// Closes by itself between 29 and 31 seconds after opening, and Global.acti is null once
		// it has.
		idle(29);
		assertFalse(ad.isFinishing());
		idle(2);
		assertTrue(ad.isFinishing());
		assertNull(Global.acti);
	}

	@Test
	public void fetchesTheBannerWhenNoneIsCachedAndClosesFromItsButton() throws Exception {
		ValririaInterstitialActivity ad = open("missing.png", adData("url"));
		// With no cached file the banner comes from the server; polls up to 300 times 10 ms,
		// idling the main looper each time so the loaded image can be set.
		for (int i = 0; i < 300 && ad.bannerCPM.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(ad.bannerCPM.getDrawable());
		// The second child of fmbgCPM is the close control clicked here.
		ad.fmbgCPM.getChildAt(1).performClick();
		assertTrue(ad.isFinishing());
	}

	@Test
	public void clickActionsOpenTheirPages() throws Exception {
		// Swapping "inapp" for "browser" in the ad data makes the url action start an outside
		// activity instead of the in-app page.
		ValririaInterstitialActivity ad = open("missing.png", adData("url").replace("\"inapp\"", "\"browser\""));
		ad.bannerCPM.performClick();
		assertEquals("http://shop.example/b1", shadowOf(ad).getNextStartedActivity().getDataString());

		ad = open("missing.png", adData("url"));
		ad.bannerCPM.performClick();
		assertNotNull("the in-app page", ad.webViewll);
		// Back first removes the in-app page; only a second Back finishes the activity.
		ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull("Back closes the page first", ad.webViewll);
		assertFalse(ad.isFinishing());
		ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ad.isFinishing());

		Context app = RuntimeEnvironment.getApplication();
		// A ready SIM is set before the phone action, which then starts ACTION_DIAL with the ad's
		// number.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_READY);
		ad = open("missing.png", adData("phone"));
		ad.bannerCPM.performClick();
		Intent dial = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0212345678", dial.getDataString());

		ad = open("missing.png", adData("line"));
		ad.bannerCPM.performClick();
		// The line action starts nothing until its package is installed, then shares the ad's text
		// to that package and reports sharetype=line for b1, polled for up to about 3 s.
		assertNull("no LINE, no share", shadowOf(ad).getNextStartedActivity());
		PackageInfo line = new PackageInfo();
		line.packageName = "jp.naver.line.android";
		line.applicationInfo = new ApplicationInfo();
		line.applicationInfo.packageName = line.packageName;
		shadowOf(app.getPackageManager()).installPackage(line);
		ad = open("missing.png", adData("line"));
		ad.bannerCPM.performClick();
		Intent share = shadowOf(ad).getNextStartedActivity();
		assertEquals("jp.naver.line.android", share.getComponent().getPackageName());
		assertEquals("Come and play!", share.getStringExtra(Intent.EXTRA_TEXT));
		for (int i = 0; i < 300 && !server.mReports.toString().contains("sharetype=line"); i++)
			Thread.sleep(10);
		assertTrue(server.mReports.toString(), server.mReports.toString().contains("sharetype=line&pid=b1"));
	}
}
