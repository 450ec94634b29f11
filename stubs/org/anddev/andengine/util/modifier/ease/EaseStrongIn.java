// Stand-in for AndEngine GLES1 (not served by any registry): linear here, since nothing is drawn.
package org.anddev.andengine.util.modifier.ease;

public class EaseStrongIn extends EaseLinear {
	private static final EaseStrongIn INSTANCE = new EaseStrongIn();

	public static EaseStrongIn getInstance() {
		return INSTANCE;
	}
}
