// Stand-in for Google Play services' campaign tracking (an analytics service, not served): it stores
// the referrer of the install intent it is handed in SharedPreferences, where a test can read it.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.Intent;

public class CampaignTrackingService {
	public static final String PREFERENCES = "ga_campaign";

	public static void processIntent(final Context pContext, final Intent pIntent) {
		pContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString("referrer", pIntent.getStringExtra("referrer")).commit();
	}
}
