// Stand-in for AndEngine GLES1 (not served by any registry): how a modifier's progress is shaped.
package org.anddev.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
