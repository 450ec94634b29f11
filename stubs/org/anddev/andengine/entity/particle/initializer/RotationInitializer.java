// Stand-in for AndEngine GLES1 (not served by any registry): the range a particle's rotation is
// drawn from.
package org.anddev.andengine.entity.particle.initializer;

public class RotationInitializer {
	public final float mMinRotation, mMaxRotation;

	public RotationInitializer(final float pMinRotation, final float pMaxRotation) {
		mMinRotation = pMinRotation;
		mMaxRotation = pMaxRotation;
	}
}
