package com.welmelor.lib.special;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.YoScene;
import com.welmelor.lib.util.widget.YoButton;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** <b>YoRateButton：</b><br> opens this app's market page, where it can be rated. */
public final class YoRateButton extends YoButton {
	public YoRateButton(YoScene scene, TextureRegion pTextureRegion) {
		super(scene, pTextureRegion);
	}

	@Override
	public final void onClickedEvent() {
		YoActivity base = YoActivity.getBaseActivity();
		base.showMarketLink(base.getPackageName());
	}
}
