// Stand-in for AndEngine GLES1 (not served by any registry): the ranges a particle's colour is drawn
// from.
package org.anddev.andengine.entity.particle.initializer;

public class ColorInitializer {
	public final float mMinRed, mMaxRed, mMinGreen, mMaxGreen, mMinBlue, mMaxBlue;

	public ColorInitializer(final float pMinRed, final float pMaxRed, final float pMinGreen, final float pMaxGreen,
			final float pMinBlue, final float pMaxBlue) {
		mMinRed = pMinRed;
		mMaxRed = pMaxRed;
		mMinGreen = pMinGreen;
		mMaxGreen = pMaxGreen;
		mMinBlue = pMinBlue;
		mMaxBlue = pMaxBlue;
	}
}
