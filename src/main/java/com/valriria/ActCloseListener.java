/*
 * Routes both Act close callbacks into the shared ValririaADView: a positive result after
 * checkStatus passes triggers getDatas, while type 1 resumes video at the given time with Global's
 * volume and returned flags.
 */
package com.valriria;

final class ActCloseListener implements Act {
	final ValririaADView adView;

	ActCloseListener(ValririaADView view) {
		adView = view;
	}

	public final void onClose(int result) {
		if (adView.checkStatus()) {
			if (result > 0) {// 符合條件
				adView.leavePage = false;
				adView.getDatas("act listener : " + result);
			}
		}
	}

	public final void onClose(int type, int time) {
		adView.leavePage = false;
		if (type == 1) {// 非1則無效果
			adView.videoInfo.volumeOpen = Global.videoInfo.volumeOpen;
			adView.videoInfo.returned = Global.videoInfo.returned;
			adView.seekTo = time;
			adView.showVideo();
		}
	}
}
