// Stand-in for AndEngine GLES1 (not served by any registry): the entity tree. It keeps position,
// z-index, visibility, colour, scale and rotation and runs modifiers; nothing is drawn.
package org.anddev.andengine.entity;

import org.anddev.andengine.entity.modifier.IEntityModifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Entity implements IEntity {
	protected boolean mVisible = true;
	protected float mX, mY;
	private final float mInitialX, mInitialY;
	private int mZIndex;
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	protected float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
	protected float mRotation, mRotationCenterX, mRotationCenterY;
	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = mInitialX = pX;
		mY = mInitialY = pY;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	/** The position on the scene: the parents' offsets added. */
	public float[] getSceneCoordinates() {
		// Only the parents' positions are added, and scale and rotation are ignored. AndEngine's
		// own scene coordinates go through each entity's full transformation.
		float x = mX, y = mY;
		for (IEntity p = mParent; p != null; p = p.getParent()) {
			x += p.getX();
			y += p.getY();
		}
		return new float[] { x, y };
	}

	public int getZIndex() {
		return mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public void setScale(final float pScale) {
		setScale(pScale, pScale);
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public void setScaleY(final float pScaleY) {
		mScaleY = pScaleY;
	}

	public float getScaleCenterX() {
		return mScaleCenterX;
	}

	public float getScaleCenterY() {
		return mScaleCenterY;
	}

	public void setScaleCenter(final float pX, final float pY) {
		mScaleCenterX = pX;
		mScaleCenterY = pY;
	}

	public void setScaleCenterY(final float pY) {
		mScaleCenterY = pY;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public float getRotationCenterX() {
		return mRotationCenterX;
	}

	public float getRotationCenterY() {
		return mRotationCenterY;
	}

	public void setRotationCenter(final float pX, final float pY) {
		mRotationCenterX = pX;
		mRotationCenterY = pY;
	}

	public IEntity getParent() {
		return mParent;
	}

	public void setParent(final IEntity pParent) {
		mParent = pParent;
	}

	public void attachChild(final IEntity pEntity) {
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(final IEntity pEntity) {
		if (!mChildren.remove(pEntity))
			return false;
		pEntity.setParent(null);
		return true;
	}

	public boolean detachSelf() {
		return mParent instanceof Entity && ((Entity) mParent).detachChild(this);
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChild(final int pIndex) {
		return mChildren.get(pIndex);
	}

	/** Orders the children by z-index; children with equal indexes keep their order. */
	public void sortChildren() {
		Collections.sort(mChildren, new Comparator<IEntity>() {
			@Override
			public int compare(final IEntity a, final IEntity b) {
				return Integer.compare(zIndexOf(a), zIndexOf(b));
			}
		});
	}

	private static int zIndexOf(final IEntity pEntity) {
		return pEntity instanceof Entity ? ((Entity) pEntity).getZIndex() : 0;
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	/** Back to the state it was made with: position, visibility, colour, scale and rotation. */
	public void reset() {
		mVisible = true;
		mX = mInitialX;
		mY = mInitialY;
		mRed = mGreen = mBlue = mAlpha = 1;
		mScaleX = mScaleY = 1;
		mRotation = 0;
		for (IEntityModifier modifier : mEntityModifiers)
			modifier.reset();
	}

	public void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/** Runs this entity's modifiers, then its children's updates. Invisible entities update too. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// The lists are copied, since listeners and children change them while they run; most
		// entities have neither, so nothing is copied for them.
		if (!mEntityModifiers.isEmpty())
			for (IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
				if (!mEntityModifiers.contains(modifier))
					continue;
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished())
					mEntityModifiers.remove(modifier);
			}
		if (!mChildren.isEmpty())
			for (IEntity child : new ArrayList<IEntity>(mChildren))
				child.onUpdate(pSecondsElapsed);
	}
}
