// Stand-in for AndEngine GLES1 (not served by any registry): a line or lines of text in a font; its
// size comes from the font and the text.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;

public class Text extends RectangularShape {
	protected final Font mFont;
	protected final int mCharactersMaximum;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, pText.length());
	}

	protected Text(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mCharactersMaximum = pCharactersMaximum;
		updateText(pText);
	}

	public String getText() {
		return mText;
	}

	protected void updateText(final String pText) {
		mText = pText;
		final String[] lines = pText.split("\n", -1);
		float width = 0;
		for (String line : lines)
			width = Math.max(width, mFont.getStringWidth(line));
		mWidth = width;
		mHeight = lines.length * mFont.getLineHeight();
	}
}
