/*
 * Builds InstallReferrerService under Robolectric, hands it one install-referrer intent, and
 * checks that the referrer string lands under the key "referrer" in two preference files, the one
 * named by ay.PREFERENCES and the CampaignTrackingService one.
 */
package com.google.android.gms.tagmanager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerServiceTest {
	@Test
	public void referrerIsHandedOn() {
		InstallReferrerService service = Robolectric.buildService(InstallReferrerService.class).create().get();
		// Calling onHandleIntent directly runs the work on the test thread.
		service.onHandleIntent(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=shop"));
		Context app = service.getApplicationContext();
		assertEquals("utm_source=shop", app.getSharedPreferences(ay.PREFERENCES, 0).getString("referrer", null));
		assertEquals("utm_source=shop",
				app.getSharedPreferences(CampaignTrackingService.PREFERENCES, 0).getString("referrer", null));
	}
}
