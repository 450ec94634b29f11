/*
 * A tiled button that flips the activity's audio switch and shows its state, with tile 0 while
 * audio is on and tile 1 while it is off.
 */
package com.welmelor.lib.special;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.YoScene;
import com.welmelor.lib.util.widget.YoTiledButton;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/** <b>YoAudioButton：</b><br> turns sound and music off and on; tile 0 shows on, tile 1 off. */
public final class YoAudioButton extends YoTiledButton {
	public YoAudioButton(YoScene scene, TiledTextureRegion pTiledTextureRegion) {
		super(scene, pTiledTextureRegion);
	}

	@Override
	public final void init() {
		setCurrentTileIndex(YoActivity.getBaseActivity().isAudioOn() ? 0 : 1);
	}

	@Override
	public final void onClickedEvent() {
		YoActivity base = YoActivity.getBaseActivity();
		base.setAudioOn(!base.isAudioOn());
		// The tile is read back from the activity after the flip, so it shows what setAudioOn
		// stored.
		setCurrentTileIndex(base.isAudioOn() ? 0 : 1);
	}
}
