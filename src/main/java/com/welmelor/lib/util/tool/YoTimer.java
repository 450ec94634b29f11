/*
 * Runs a repeating or one-shot countdown by registering itself as an engine update handler and
 * calling the onTimePassed hook. start registers, and stop posts the unregister to the update
 * thread; mIsStopping lets a start in between cancel that pending unregister. While running,
 * onUpdate adds each frame's seconds to the countdown unless paused.
 */
package com.welmelor.lib.util.tool;

import com.welmelor.lib.YoActivity;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * <p>normal handling timer, calls onTimePassed after the given time span cycle by cycle
 */
public class YoTimer implements IUpdateHandler {
	
	/**
	 * Read once when the timer is built, so a later change to ENGINE does not reach this timer.
	 */
	Engine mEngine = YoActivity.ENGINE;
	
	boolean mIsStarted = false;
	/** set by stop() until the update thread unregisters; a start() in between keeps the timer */
	boolean mIsStopping = false;
	public boolean mIsPaused = false;
	
	private float mTimerSeconds;
	private float mTimerSecondsElapsed;
	private boolean mAutoReset;
	private boolean mTimerCallbackTriggered;
	
	/** total elapsed seconds */
	private float mTotalTime;
	
	public YoTimer(final float pTimerSeconds, final boolean pAutoReset) {
		mTimerSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
	}
	public YoTimer(final float pTimerSeconds) {
		this(pTimerSeconds, true);
	}
	
	public final void start() {
		mIsStopping = false;
		if (!mIsStarted) {
			mEngine.registerUpdateHandler(this);
			mIsStarted = true;
		} else {
			mIsPaused = false;
		}
	}
	public final void stop() {
		stopOnUpdateThread();
	}
	public final void stopOnUpdateThread() {
		if (mIsStarted) {
			mIsStopping = true;
			YoActivity.getBaseActivity().runOnUpdateThread(new Runnable() {
				@Override
				public final void run() {
					if (mIsStopping) {
						mEngine.unregisterUpdateHandler(YoTimer.this);
						mIsStarted = false;
						mIsStopping = false;
					}
				}
			});
		}
	}
	

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!mIsPaused) {
			mTotalTime += pSecondsElapsed;
			
			if(this.mAutoReset) {
				this.mTimerSecondsElapsed += pSecondsElapsed;
				// A long frame can fire several times: with a 0.5 s period and a 1.2 s frame this
				// fires twice and keeps 0.2 s. The period must be positive for this loop to end.
				while(this.mTimerSecondsElapsed >= this.mTimerSeconds) {
					this.mTimerSecondsElapsed -= this.mTimerSeconds;
					this.onTimePassed();
				}
			} else if (!this.mTimerCallbackTriggered) {
				this.mTimerSecondsElapsed += pSecondsElapsed;
				// One-shot mode fires once, then stays quiet until reset clears the flag.
				if(this.mTimerSecondsElapsed >= this.mTimerSeconds) {
					this.mTimerCallbackTriggered = true;
					this.onTimePassed();
				}
			}
		}
	}
	
	@Override
	public void reset() {
		this.mTimerCallbackTriggered = false;
		mTimerSecondsElapsed = 0.0F;
		mTotalTime = 0.0F;
		mIsPaused = false;
	}
	public final void restart() {
		// Reset runs first so the countdown starts from zero; if the timer is already running,
		// start only clears the pause.
		reset();
		start();
	}
	public final void pause() {
		mIsPaused = true;
	}
	public final void resume() {
		mIsPaused = false;
	}
	/** if paused: resume, fire the callback at once and reset */
	public final void resumeAndFire() {
		if (mIsPaused) {
			mIsPaused = false;
			onTimePassed();
			reset();
		}
	}
	
	/**
	 * Empty hook for subclasses; called on the engine update thread from onUpdate.
	 */
	public void onTimePassed() {
		
	}

}
