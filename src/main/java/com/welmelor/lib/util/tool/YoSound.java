/*
 * Bundles an engine Sound with a playing flag and an optional wait timer, all public fields.
 */
package com.welmelor.lib.util.tool;

import org.anddev.andengine.audio.sound.Sound;

/**
 * <p>simple sound wrapper
 */
public final class YoSound {
	
	public Sound mSound;
	public boolean mIsPlaying = false;
	public YoTimer mWaitTimer = null;
	
	public YoSound(Sound pSound) {
		mSound = pSound;
	}
	
}
