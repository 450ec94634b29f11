// Stand-in for AndEngine GLES1 (not served by any registry): a shape with a size. Hit and collision
// tests use its box on the scene (the parents' offsets added), unscaled and unrotated.
package org.anddev.andengine.entity.shape;

public abstract class RectangularShape extends Shape {
	protected float mWidth, mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(final float pWidth) {
		mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		mHeight = pHeight;
	}

	public float getWidthScaled() {
		return getWidth() * mScaleX;
	}

	public float getHeightScaled() {
		return getHeight() * mScaleY;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] at = getSceneCoordinates();
		return pX >= at[0] && pX < at[0] + getWidth() && pY >= at[1] && pY < at[1] + getHeight();
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final float[] at = getSceneCoordinates();
		return new float[] { pX - at[0], pY - at[1] };
	}

	public boolean collidesWith(final RectangularShape pOther) {
		final float[] a = getSceneCoordinates(), b = pOther.getSceneCoordinates();
		return a[0] < b[0] + pOther.getWidth() && b[0] < a[0] + getWidth() && a[1] < b[1] + pOther.getHeight()
				&& b[1] < a[1] + getHeight();
	}
}
