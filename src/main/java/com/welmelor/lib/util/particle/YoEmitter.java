/*
 * Spawns particles from a fractional rate accumulator in onManagedUpdate, then advances each live
 * Particle by the frame's time. A Particle attaches its sprite to this entity when built and, once
 * its random lifetime passes, detaches the sprite and removes itself from mParticles. pause only
 * stops emission, so particles already out keep moving and ageing.
 */
package com.welmelor.lib.util.particle;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.ScaleInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

/**
 * <p>particle emitter: while running, sprites of the Param's texture leave the point (mX, mY), each
 * with velocity, rotation, scale and colour drawn from the initializers, and live mMinLifeTime to
 * mMaxLifeTime seconds
 */
public final class YoEmitter extends Entity {
	public enum EmitterType {
		POINT
	}

	public static final class Param {
		public final TextureRegion mTexture;
		public EmitterType mType = EmitterType.POINT;
		public float mX, mY;
		public float mMinLifeTime = 1, mMaxLifeTime = 1;
		/**
		 * All four initializers are read by each new Particle, so each must be set before the
		 * emitter first updates unpaused, or building a particle throws NullPointerException.
		 */
		public VelocityInitializer mVelocityInitializer;
		public RotationInitializer mRotationInitializer;
		public ScaleInitializer mScaleInitializer;
		public ColorInitializer mColorInitializer;

		public Param(TextureRegion pTexture) {
			mTexture = pTexture;
		}
	}

	/** particles emitted per second */
	static final float RATE = 5;

	final Param mParam;
	final ArrayList<Particle> mParticles = new ArrayList<Particle>();
	boolean mIsPaused = false;
	/**
	 * Fraction of a particle owed across frames: at RATE 5 a 0.3 s frame adds 1.5, emits one and
	 * keeps 0.5, and a following 0.1 s frame brings it to 1.0 and emits another.
	 */
	float mToEmit = 0;

	public YoEmitter(Param pParam) {
		mParam = pParam;
	}

	public final void pause() {
		mIsPaused = true;
	}

	public final void resume() {
		mIsPaused = false;
	}

	@Override
	protected final void onManagedUpdate(float pSecondsElapsed) {
		if (!mIsPaused) {
			mToEmit += pSecondsElapsed * RATE;
			for (; mToEmit >= 1; mToEmit--)
				mParticles.add(new Particle());
		}
		// Loops over a copy because update can remove the particle from mParticles, which would
		// break iteration of the live list.
		for (Particle p : new ArrayList<Particle>(mParticles))
			p.update(pSecondsElapsed);
		super.onManagedUpdate(pSecondsElapsed);
	}

	final class Particle {
		/**
		 * Starts at the Param's current mX, mY, so moving the Param moves where later particles
		 * appear.
		 */
		final Sprite mSprite = new Sprite(mParam.mX, mParam.mY, mParam.mTexture);
		final float mVelocityX, mVelocityY, mLifeTime;
		float mAge = 0;

		Particle() {
			final Param p = mParam;
			mVelocityX = MathUtils.random(p.mVelocityInitializer.mMinVelocityX, p.mVelocityInitializer.mMaxVelocityX);
			mVelocityY = MathUtils.random(p.mVelocityInitializer.mMinVelocityY, p.mVelocityInitializer.mMaxVelocityY);
			mSprite.setRotation(MathUtils.random(p.mRotationInitializer.mMinRotation, p.mRotationInitializer.mMaxRotation));
			mSprite.setScale(MathUtils.random(p.mScaleInitializer.mMinScale, p.mScaleInitializer.mMaxScale));
			final ColorInitializer c = p.mColorInitializer;
			mSprite.setColor(MathUtils.random(c.mMinRed, c.mMaxRed), MathUtils.random(c.mMinGreen, c.mMaxGreen),
					MathUtils.random(c.mMinBlue, c.mMaxBlue));
			mLifeTime = MathUtils.random(p.mMinLifeTime, p.mMaxLifeTime);
			attachChild(mSprite);
		}

		void update(float pSecondsElapsed) {
			mAge += pSecondsElapsed;
			// Expires on the first frame whose total age passes the lifetime, with no last move.
			if (mAge > mLifeTime) {
				mSprite.detachSelf();
				mParticles.remove(this);
			} else
				mSprite.setPosition(mSprite.getX() + mVelocityX * pSecondsElapsed, mSprite.getY() + mVelocityY
						* pSecondsElapsed);
		}
	}
}
