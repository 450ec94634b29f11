/*
 * A sprite placed at the origin that also carries a food type and a remembered origin point; both
 * stay null until their setters are called, and the getters return whatever was last stored.
 */
package com.welmelor.puzzleStore;

import android.graphics.PointF;

import com.welmelor.puzzleStore.EnumType.FoodType;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public final class Foods extends Sprite {

	PointF							mOrigPoint;
	FoodType						mType;

	public Foods(TextureRegion pTextureRegion) {
		super(0, 0, pTextureRegion);
	}

	public final FoodType getFoodType() {
		return mType;
	}

	public final void setFoodType(FoodType pType) {
		mType = pType;
	}

	public final void setOriginPoint(PointF pPoint) {
		mOrigPoint = pPoint;
	}

	public final PointF getOriginPoint() {
		return mOrigPoint;
	}
}
