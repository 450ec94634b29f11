// Stand-in for a Google Play services (Tag Manager) class, not served: it stores the install
// referrer it is handed in SharedPreferences, where a test can read it back.
package com.google.android.gms.tagmanager;

import android.content.Context;

public final class ay {
	public static final String PREFERENCES = "gtm_install_referrer";

	public static void d(final Context pContext, final String pReferrer) {
		pContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("referrer", pReferrer).commit();
	}
}
