// Stand-in for AndEngine GLES1 (not served by any registry): only the screen orientation is used.
package org.anddev.andengine.engine.options;

public final class EngineOptions {
	public enum ScreenOrientation {
		LANDSCAPE, PORTRAIT
	}
}
