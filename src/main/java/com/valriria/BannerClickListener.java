/*
 * Turns taps on a banner ad into one endingCardAction code, picked by a fixed priority over the
 * ad's enable flags.
 */
package com.valriria;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {
	final ValririaADView adView;

	BannerClickListener(ValririaADView view) {
		adView = view;
	}

	/**
	 * 圖片廣告被點擊時，依序檢查 line、url、fb、phone、download 是否開啟，
	 * 執行第一個開啟的動作；皆未開啟則不動作。
	 *
	 */
	public void onClick(final View v) {
		// Other ad types ignore the tap, and with both line and url enabled only code 5 runs,
		// because the else-if chain stops at the first match.
		if (adView.videoInfo.type == ValririaADType.banner) {
			if (adView.videoInfo.enable_line) {
				adView.endingCardAction(5);
			} else if (adView.videoInfo.enable_url) {
				adView.endingCardAction(1);
			} else if (adView.videoInfo.enable_fb) {
				adView.endingCardAction(4);
			} else if (adView.videoInfo.enable_phone) {
				adView.endingCardAction(3);
			} else if (adView.videoInfo.enable_download) {
				adView.endingCardAction(0);
			}
		}
	}
}
