/*
 * On a playback error, deletes the cached file of the small media source and logs it, then
 * requests new data unless in demo mode.
 */
package com.valriria;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final ValririaADView adView;

	VideoErrorListener(ValririaADView view) {
		adView = view;
	}

	/**
	 * 監聽影片播放出錯事件，若播放產生錯誤則會進入此事件之中，並把這個資料刪除掉。 若是demo版則不會重新取資料
	 *
	 * @return 一律為 true，表示錯誤已處理
	 */
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		// The delete result is ignored, so an already missing file causes no failure here.
		new File(adView.getFileNameFromUrl(adView.videoInfo.mediaSourceSmall)).delete();
		if (adView.log) {
			Log.e("addemo", "ERROR:  " + adView.videoInfo.mediaSourceSmall);
		}
		if (!adView.forDemo) {
			adView.getDatas("cpv error");
		}
		return true;
	}
}
