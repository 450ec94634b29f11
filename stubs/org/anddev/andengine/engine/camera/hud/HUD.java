// Stand-in for AndEngine GLES1 (not served by any registry): the scene drawn over the camera.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
