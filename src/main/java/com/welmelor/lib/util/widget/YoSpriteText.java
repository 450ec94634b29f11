package com.welmelor.lib.util.widget;

import com.welmelor.lib.YoActivity;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * <b>YoSpriteText：</b><br>
 * Supports texts with Sprites, so that you can embed artworks into texts.<br>
 * ' ' represents a space and '/' starts a new row.<br>
 * It is necessary to add texture of letters for this to work on your own.<br>
 * 
 * <pre>
 * e.g.<br>
 * Texture names are the prefix followed by the letter 
 * (like {@code letter_a, letter_b,...,letter_1, letter_2,...}); glow textures add a tail dash. </pre>
 */
public final class YoSpriteText extends Entity {
	protected String mTextString;
	protected float mSize = 40;
	protected float mR = 1;
	protected float mG = 1;
	protected float mB = 1;

	protected ArrayList<Sprite> mTextSprites = new ArrayList<Sprite>();
	protected ArrayList<Sprite> mGlowTextSprites = new ArrayList<Sprite>();
	protected boolean mReady = false;
	protected boolean mGlow = false;
	protected int mSpacing = 0;
	protected String mTexturePrefix = "";

	/**
	 * The text-sprite will be placed at the following location relative to (0, 0).
	 * @param texturePrefix The prefix of the letter texture names
	 */
	public YoSpriteText(String texturePrefix) {
		super(0, 0);
		mSize = 50;
		mTexturePrefix = texturePrefix;
	}

	@Override
	public final void setColor(final float r, final float g, final float b) {
		mR = r;
		mG = g;
		mB = b;
		// Only letter sprites take the colour; glow sprites keep their own.
		for (Sprite s : mTextSprites)
			s.setColor(r, g, b);
	}

	public final void setText(final String text) {
		mReady = false;
		mTextString = text;

		// Sprites are rebuilt on the update thread. mReady stays false until this runnable ends,
		// and mTextString holds whatever the latest setText stored.
		YoActivity.getBaseActivity().runOnUpdateThread(new Runnable() {
			public final void run() {
				for (Sprite s : mTextSprites) {
					s.reset();
					s.setPosition(-10000, -10000);
					s.setVisible(false);
					s.clearEntityModifiers();
					s.detachSelf();
				}
				mTextSprites.clear();

				// Each slot is 0.75 * mSize + mSpacing wide; a space skips one slot and '/' starts
				// a row mSize lower. With size 50 and spacing 4, the third letter sits at x = 83.
				int l = 0; // Letter
				int r = 0; // Row
				for (int index = 0; index < mTextString.length(); index++) {
					char aChar = mTextString.charAt(index);

					if (aChar == ' ')
						l++;
					else if (aChar == '/') {
						r++;
						l = 0;
					}
					else {
						if (mGlow) {
							Sprite s1 = new Sprite(l * mSize * 0.75f + mSpacing * l, r * mSize, 
									YoActivity.getBaseActivity().getTexture(mTexturePrefix + aChar + "_"));
							float scale1 = mSize / s1.getHeight();
							s1.setHeight(mSize);
							s1.setWidth(s1.getWidth() * scale1);
	
							mGlowTextSprites.add(s1);
							attachChild(s1);
						}

						Sprite s = new Sprite(l * mSize * 0.75f + mSpacing * l, r * mSize, 
								YoActivity.getBaseActivity().getTexture(mTexturePrefix + aChar));
						// Scales to mSize height and keeps the aspect ratio. A 100x80 texture at
						// size 50 gives scale 0.625 and width 62.5.
						float scale = mSize / s.getHeight();
						s.setHeight(mSize);
						s.setWidth(s.getWidth() * scale);

						mTextSprites.add(s);
						s.setColor(mR, mG, mB);
						attachChild(s);

						l++;
					}
				}

				mReady = true;
			}
		});
	}

	public final float getWidth() {
		// Counts every character, spaces and '/' included, as one slot. "ab" at size 50 and
		// spacing 4 gives 79. This throws if setText has never run, since mTextString starts null.
		return mSize * mTextString.length() * 0.75f + (mTextString.length() - 1) * mSpacing;
	}

	public final float getHeight() {
		return mSize;
	}

	@Override
	public final void setAlpha(float alpha) {
		for (Sprite s : mTextSprites)
			s.setAlpha(alpha);

		for (Sprite s : mGlowTextSprites)
			s.setAlpha(alpha);
	}

	public interface ISetTextListener {
	}
}
