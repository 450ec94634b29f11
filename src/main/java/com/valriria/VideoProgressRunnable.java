/*
 * Polls the playing video, copying its position into seekTo and forcing it visible, and reposts
 * itself to progressHandler with no delay until the view is null or playback stops.
 */
package com.valriria;

import android.view.View;

final class VideoProgressRunnable implements Runnable {
	final ValririaADView adView;

	VideoProgressRunnable(ValririaADView view) {
		adView = view;
	}

	/**
	 * 紀錄影片播放進度，播放中會持續重新排入自己
	 */
	public void run() {
		if (adView.video != null) {
			if (!adView.video.isPlaying()) {
				adView.progressHandler.removeCallbacks(this);
				return;
			}
			if (adView.video.getVisibility() != View.VISIBLE)
				adView.video.setVisibility(View.VISIBLE);
			adView.seekTo = adView.video.getCurrentPosition();
			adView.progressHandler.post(this);
		} else {
			adView.progressHandler.removeCallbacks(this);
		}
	}
}
