package com.welmelor.lib.util.widget;

import org.anddev.andengine.entity.scene.Scene;

/**
 * <b>YoMenuScene：</b><br>
 * A menu shown as the modal child scene of a YoScene.
 */
public final class YoMenuScene extends Scene {
	public static final class Param {
		/** whether the scene behind stops updating while the menu is shown */
		public boolean mModalUpdate = false;
	}

	final Param mParam;

	public YoMenuScene(Param param) {
		mParam = param;
	}

	public final boolean isModalUpdate() {
		return mParam.mModalUpdate;
	}
}
