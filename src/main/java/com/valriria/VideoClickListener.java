/*
 * Handles taps on the inline video view.
 */
package com.valriria;

import android.view.View;

final class VideoClickListener implements View.OnClickListener {
	final ValririaADView adView;

	VideoClickListener(ValririaADView adview) {
		adView = adview;
	}

	/**
	 * 當影片被點擊的時候會進入這個事件，影片播放中才能開啟影片視窗
	 *
	 * @param v view
	 */
	public void onClick(View v) {
		if (adView.videoInfo.type == ValririaADType.video && adView.video.isPlaying()) {
			// Unless videoInfo.biged is set, the window opens from position 0 instead of the last
			// recorded seekTo.
			if (!adView.videoInfo.biged) {
				adView.seekTo = 0;
			}
			adView.openActivity_video();
		}
	}
}
