// Stand-in for AndEngine GLES1 (not served by any registry): a named image's size; nothing is
// uploaded to a GPU.
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion {
	protected final String mName;
	protected final int mWidth, mHeight;

	public TextureRegion(final String pName, final int pWidth, final int pHeight) {
		mName = pName;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public String getName() {
		return mName;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public TextureRegion deepCopy() {
		return new TextureRegion(mName, mWidth, mHeight);
	}
}
