/*
 * A button that opens a fixed web page through an ACTION_VIEW intent started from the base
 * activity.
 */
package com.welmelor.lib.special;

import android.content.Intent;
import android.net.Uri;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.YoScene;
import com.welmelor.lib.util.widget.YoButton;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** <b>YoFBButton：</b><br> opens the maker's fan page. */
public final class YoFBButton extends YoButton {
	public static final String FAN_PAGE_URL = "https://www.facebook.com/welmelor";

	public YoFBButton(YoScene scene, TextureRegion pTextureRegion) {
		super(scene, pTextureRegion);
	}

	@Override
	public final void onClickedEvent() {
		// With no app to handle the link, startActivity throws ActivityNotFoundException, which
		// nothing here catches.
		YoActivity.getBaseActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FAN_PAGE_URL)));
	}
}
