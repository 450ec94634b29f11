// Stand-in for AndEngine GLES1 (not served by any registry): moves an entity along x.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveXModifier extends EntityModifier {
	private final float mFrom, mTo;

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX,
			final IEntityModifierListener pListener) {
		super(pDuration, pListener, null);
		mFrom = pFromX;
		mTo = pToX;
	}

	@Override
	protected void onApply(final IEntity pItem, final float pPercentage) {
		pItem.setPosition(mFrom + (mTo - mFrom) * pPercentage, pItem.getY());
	}
}
