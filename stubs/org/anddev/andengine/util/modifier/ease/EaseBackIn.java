// Stand-in for AndEngine GLES1 (not served by any registry): linear here, since nothing is drawn.
package org.anddev.andengine.util.modifier.ease;

public class EaseBackIn extends EaseLinear {
	private static final EaseBackIn INSTANCE = new EaseBackIn();

	public static EaseBackIn getInstance() {
		return INSTANCE;
	}
}
