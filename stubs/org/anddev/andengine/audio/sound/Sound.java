// Stand-in for AndEngine GLES1's Sound, an audio device: play and stop only record that they were
// asked, so a test can read what was played.
package org.anddev.andengine.audio.sound;

public class Sound {
	private int mPlayCount;
	private boolean mPlaying;

	public void play() {
		mPlayCount++;
		mPlaying = true;
	}

	public void stop() {
		mPlaying = false;
	}

	public int getPlayCount() {
		return mPlayCount;
	}

	public boolean isPlaying() {
		return mPlaying;
	}
}
