/*
 * Base HUD layer: each instance owns a background-less Scene, registers itself with YoHudMgr under
 * its name when constructed, and starts hidden. show() and hide() are guarded by mIsShown, so
 * repeated calls do nothing. Both route through the manager, which re-chains the visible layers by
 * z-index. For layers with mUseBlockHud, they also count requests for the shared "Back" layer.
 */
package com.welmelor.lib.hud;

import com.welmelor.lib.YoActivity;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class YoHud extends Entity {
    protected final String mHudName;
    protected final YoHudMgr mHudMgr = YoHudMgr.getInstance();
    protected final HUD mHud = YoHudMgr.getInstance().getHud();
    protected final YoActivity mBase = YoActivity.getBaseActivity();
    protected final Scene mScene;

    /**
     * Set by YoHudMgr when this layer's scene is chained directly under the HUD; detach() clears
     * that link.
     */
    Scene mParentScene;
    boolean mModalTouch = false;
    boolean mIsShown = false;
    protected boolean mIsAutoHide = false;
    protected boolean mUseBlockHud = false;
    boolean mAutoLoadRes = true;
    ArrayList<String> mPostUnloadTextureList = new ArrayList<String>();

    public boolean isAutoHide() {
        return mIsAutoHide;
    }

    public YoHud(String name, int index) {
        this(name, index, (byte) 0);
    }

    /**
     * The byte parameter is never read; it only tells this overload apart.
     */
    public YoHud(String name, int index, byte dum) {
        mScene = new Scene();
        mScene.setBackgroundEnabled(false);
        mHudName = name;
        setZIndex(index);
        mHudMgr.addHudLayer(this);

        mModalTouch = false;
        // Forcing mIsShown to true lets the following hide() pass its guard and actually hide the
        // new layer, with mAutoLoadRes off for that one call.
        mIsShown = true;
        mAutoLoadRes = false;
        hide();
        mAutoLoadRes = true;
    }

    public final void detach() {
        if (mParentScene != null) {
            mParentScene.clearChildScene();
            mParentScene = null;
        }
    }

    public final void setChildScene(Scene childScene, boolean modalTouch) {
        mScene.setChildScene(childScene, false, false, modalTouch);
    }

    public final Scene getScene() {
        return mScene;
    }

    public final String getName() {
        return mHudName;
    }

    public void show() {
        if (!mIsShown) {
            mIsShown = true;
            if (mUseBlockHud) {
                mHudMgr.showBlockHud();
            }
            mHudMgr.showHudLayer(mHudName);
            if (mAutoLoadRes) {
            }
        }
    }

    public void hide() {
        if (mIsShown) {
            mIsShown = false;
            if (mUseBlockHud) {
                mHudMgr.hideBlockHud();
            }
            mHudMgr.hideHudLayer(mHudName);
            if (mAutoLoadRes) {
            }
        }
    }

    public final TextureRegion getTexture(String texture) {
        return mBase.getTexture(texture);
    }
}
