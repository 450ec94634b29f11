// Stand-in for AndEngine GLES1 (not served by any registry): an update handler the Engine ticks.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
