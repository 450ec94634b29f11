// Stand-in for AndEngine GLES1 (not served by any registry): linear here, since nothing is drawn.
package org.anddev.andengine.util.modifier.ease;

public class EaseElasticIn extends EaseLinear {
	private static final EaseElasticIn INSTANCE = new EaseElasticIn();

	public static EaseElasticIn getInstance() {
		return INSTANCE;
	}
}
