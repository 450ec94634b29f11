/*
 * When playback ends, seekTo is reset to 0, and then either new data is fetched or, in demo mode,
 * the same video restarts.
 */
package com.valriria;

import android.media.MediaPlayer;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final ValririaADView adView;

	VideoCompletionListener(ValririaADView view) {
		adView = view;
	}

	/**
	 * 監聽影片播放完成事件，若為demo模式則會不斷重複，若非則會拿自己的資料
	 */
	public final void onCompletion(MediaPlayer mp) {
		adView.seekTo = 0;
		if (!adView.forDemo) {
			adView.getDatas("cpv complete");
		} else {
			adView.video.start();
		}
	}
}
