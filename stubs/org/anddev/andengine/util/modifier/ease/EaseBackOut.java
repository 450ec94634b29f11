// Stand-in for AndEngine GLES1 (not served by any registry): linear here, since nothing is drawn.
package org.anddev.andengine.util.modifier.ease;

public class EaseBackOut extends EaseLinear {
	private static final EaseBackOut INSTANCE = new EaseBackOut();

	public static EaseBackOut getInstance() {
		return INSTANCE;
	}
}
