// Stand-in for AndEngine GLES1 (not served by any registry): the range a particle's scale is drawn
// from.
package org.anddev.andengine.entity.particle.initializer;

public class ScaleInitializer {
	public final float mMinScale, mMaxScale;

	public ScaleInitializer(final float pMinScale, final float pMaxScale) {
		mMinScale = pMinScale;
		mMaxScale = pMaxScale;
	}
}
