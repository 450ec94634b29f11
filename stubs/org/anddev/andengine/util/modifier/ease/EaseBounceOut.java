// Stand-in for AndEngine GLES1 (not served by any registry): linear here, since nothing is drawn.
package org.anddev.andengine.util.modifier.ease;

public class EaseBounceOut extends EaseLinear {
	private static final EaseBounceOut INSTANCE = new EaseBounceOut();

	public static EaseBounceOut getInstance() {
		return INSTANCE;
	}
}
