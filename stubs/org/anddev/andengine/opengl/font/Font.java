// Stand-in for AndEngine GLES1 (not served by any registry): a typeface at a size. Text is measured,
// not drawn: a character above '~' is as wide as the size, any other half as wide.
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

public class Font {
	private final Typeface mTypeface;
	private final float mSize;

	public Font(final Typeface pTypeface, final float pSize) {
		mTypeface = pTypeface;
		mSize = pSize;
	}

	public int getLineHeight() {
		return (int) mSize;
	}

	public int getStringWidth(final String pText) {
		float width = 0;
		for (int i = 0; i < pText.length(); i++)
			width += pText.charAt(i) > '~' ? mSize : mSize / 2;
		return (int) width;
	}
}
