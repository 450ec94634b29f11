// Stand-in for AndEngine GLES1 (not served by any registry): what modifiers and listeners change on
// an entity.
package org.anddev.andengine.entity;

public interface IEntity {
	boolean isVisible();

	void setVisible(boolean pVisible);

	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setScale(float pScaleX, float pScaleY);

	void setAlpha(float pAlpha);

	IEntity getParent();

	void setParent(IEntity pParent);

	void onUpdate(float pSecondsElapsed);
}
