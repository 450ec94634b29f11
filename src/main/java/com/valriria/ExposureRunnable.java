/*
 * Reports an ad exposure by posting an ampersand-joined key=value body with the app credentials,
 * pid and mediaType to exposureUrl via post_getRCode, and logs only the first returned element.
 */
package com.valriria;

import android.util.Log;

final class ExposureRunnable implements Runnable {
	final ValririaADView adView;

	private final String pid;
	private final String mediaType;

	ExposureRunnable(ValririaADView view, String pid, String mediaType) {
		adView = view;
		this.pid = pid;
		this.mediaType = mediaType;
	}

	/**
	 * 這是一個曝光的接口。 傳送 appId、appKey、pid、mediaType。
	 */
	public void run() {
		String[] result = adView.post_getRCode(adView.exposureUrl, "appId=" + adView.appId + "&appKey=" + adView.appKey + "&pid=" + pid + "&mediaType=" + mediaType);
		if (adView.log_return) {
			Log.e("addemo", "exposure code: " + result[0]);
		}
	}

}
