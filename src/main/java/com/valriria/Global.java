package com.valriria;

/**
 * What the SDK's windows share: the Act of the ad window now open, and the ad it shows.
 */
final class Global {
	static Act acti;
	static VideoInfo videoInfo;
}
