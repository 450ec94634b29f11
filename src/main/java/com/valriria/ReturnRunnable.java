/*
 * Reports a finished playback to returnUrl with the app credentials, pid and uuId, and skips the
 * call once the current ad's pid differs.
 */
package com.valriria;

import android.util.Log;

final class ReturnRunnable implements Runnable {
	 final ValririaADView adView;
	 private final String pid;

	 ReturnRunnable(ValririaADView view, String pid) {
		adView = view;
		this.pid = pid;
	}

	/**
	 * 這是一個回傳完整播放的接口。 pid 與目前廣告相同時才會送出
	 */
	public void run() {
		if (adView.videoInfo.pid.equals(pid)) {
			String[] result = adView.post_getRCode(adView.returnUrl, "appId=" + adView.appId + "&appKey=" + adView.appKey + "&pid=" + pid + "&uuid=" + adView.uuId);
			// Any code other than "200" clears videoInfo.returned, and a success leaves it as it
			// was.
			boolean success = result[0].equals("200");
			if (!success) {
				adView.videoInfo.returned = false;
			}
			if (adView.log_return) {
				Log.e("addemo", "return code: " + result[0]);
			}

		}
	}
}
