// Stand-in for AndEngine GLES1 (not served by any registry): an image cut into equal tiles; the
// current tile belongs to the region, so sprites that change tiles on their own take a deepCopy.
package org.anddev.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns, mTileRows;
	private int mCurrentTileIndex;

	public TiledTextureRegion(final String pName, final int pWidth, final int pHeight, final int pTileColumns,
			final int pTileRows) {
		super(pName, pWidth, pHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	public int getTileWidth() {
		return mWidth / mTileColumns;
	}

	public int getTileHeight() {
		return mHeight / mTileRows;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	@Override
	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(mName, mWidth, mHeight, mTileColumns, mTileRows);
	}
}
