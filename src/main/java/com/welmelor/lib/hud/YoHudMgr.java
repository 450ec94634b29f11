/*
 * Singleton that owns a separate AndEngine HUD, set on the camera, into which every YoHud layer is
 * attached and registered by name. Showing or hiding a layer toggles its visibility and position.
 * Then _sortHudLayer() rebuilds a chain of child scenes from the visible layers in ascending
 * z-index, with the lowest directly under the HUD. A counted "Back" layer, created together with
 * the ad layers in a one-shot timer callback, gives blocking layers a shared backdrop that absorbs
 * touches.
 */
package com.welmelor.lib.hud;

import android.util.Log;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.util.tool.YoTimer;
import com.welmelor.lib.util.widget.YoButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.anddev.andengine.engine.camera.hud.HUD;

public final class YoHudMgr extends HUD {
    private static YoHudMgr instance = null;
    YoActivity mBaseActivity = YoActivity.getBaseActivity();
    HashMap<String, YoHud> mHudLayers = new HashMap<String, YoHud>();
    int mBlockLayerCounter;
    YoAdHud mYoAdHud;
    boolean mShouldShowYoAd = true;
    HUD mHud;

    public static YoHudMgr getInstance() {
        if (instance == null) {
            instance = new YoHudMgr();
        }
        return instance;
    }

    private YoHudMgr() {
        mHud = new HUD();
        YoActivity.CAMERA.setHUD(mHud);

        mBaseActivity.createStrokeFont("FPS");

        mBaseActivity.createFont("White20", 20, 1024);

        // The layers are built in this callback, not in the constructor body. YoHud's field
        // initializers call getInstance(), and instance is assigned only after this constructor
        // returns, so building them here directly would re-enter the constructor. stop() ends the
        // timer after one run.
        new YoTimer(1) {
            @Override
            public void onTimePassed() {
                YoHud backLayer = new YoHud("Back", -1);
                // An 800 by 800 button at alpha 0 and z-index -1 catches touches beneath the
                // layers above it while "Back" is shown.
                YoButton background = new YoButton(backLayer.mScene, 0, 0, 800, 800,
                        YoActivity.getBaseActivity().getTexture("_black")) {
                    @Override
                    public void onClickedEvent() {
                        Log.e("YoHudMgr", "black bg");
                    }
                };
                background.setAlpha(0);
                backLayer.attachChild(background);
                // Outside release mode the ad layers are never created, so showYoAd() returns false.
                if (mBaseActivity.isReleaseMode()) {
                    mYoAdHud = YoAdHud.getInstance();
                    YoSmallAdHud.getInstance();
                }
                this.stop();
            }
        }.start();
    }

    public final HUD getHud() {
        return mHud;
    }

    /**
     * Counts nested requests: showing two blocking layers gives 2, hiding one leaves 1 and keeps
     * "Back", and hiding the other reaches 0 and hides it.
     */
    public final void showBlockHud() {
        if (mBlockLayerCounter == 0) {
            showHudLayer("Back");
        }
        mBlockLayerCounter++;
    }

    public final void hideBlockHud() {
        mBlockLayerCounter--;
        if (mBlockLayerCounter == 0) {
            hideHudLayer("Back");
        }
        // Clamping after an unmatched hide means the next showBlockHud() still sees 0 and shows
        // the layer.
        if (mBlockLayerCounter < 0) {
            mBlockLayerCounter = 0;
        }
    }

    public final void addHudLayer(final YoHud pLayer) {
        // A second layer with the same name replaces the map entry, so name lookups then reach
        // only the newer layer.
        mHudLayers.put(pLayer.getName(), pLayer);
        mHud.attachChild(pLayer);
        mHud.sortChildren();
        _sortHudLayer();
    }

    public final void showHudLayer(final String pLayerName) {
        YoHud layer = mHudLayers.get(pLayerName);
        if (layer != null) {
            layer.setVisible(true);
            layer.setPosition(0, 0);
            _sortHudLayer();
        }
    }

    public final void hideHudLayer(final String pLayerName) {
        YoHud layer = mHudLayers.get(pLayerName);
        if (layer != null) {
            layer.setVisible(false);
            if (layer.mParentScene != null)
                layer.detach();
            _sortHudLayer();
            // Moved far off-screen after the re-sort; showHudLayer() puts it back at 0, 0.
            layer.setPosition(-100000, -100000);
        }
    }

    /**
     * hides topmost autohide layer
     */
    public final boolean hideTopmostLayer() {
        final ArrayList<YoHud> sortedLayers = new ArrayList<YoHud>();
        final Iterator<Map.Entry<String, YoHud>> iterator = mHudLayers.entrySet().iterator();
        YoHud temp;
        while (iterator.hasNext()) {
            temp = iterator.next().getValue();
            if (temp.isVisible() && temp.isAutoHide())
                sortedLayers.add(temp);
        }

        // sort
        {
            int n = sortedLayers.size() - 1;
            YoHud layer;
            // Bubble sort by ascending z-index, so the last element is the highest visible
            // auto-hide layer; layers with equal z-index keep the HashMap's unspecified order.
            for (int i = n; i > 0; i--) {
                for (int j = 0; j < i; j++)
                    if (sortedLayers.get(j + 1).getZIndex() < sortedLayers.get(j).getZIndex()) {
                        layer = sortedLayers.get(j);
                        sortedLayers.set(j, sortedLayers.get(j + 1));
                        sortedLayers.set(j + 1, layer);
                    }
            }
        }
        if (!sortedLayers.isEmpty()) {
            sortedLayers.get(sortedLayers.size() - 1).hide();
            return true;
        }
        return false;
    }

    private void _sortHudLayer() {

        final ArrayList<YoHud> sortedLayers = new ArrayList<YoHud>();

        YoHud temp;
        final Iterator<Map.Entry<String, YoHud>> iterator = mHudLayers.entrySet().iterator();
        while (iterator.hasNext()) {
            temp = iterator.next().getValue();
            if (temp.isVisible()) {
                sortedLayers.add(temp);
                // detach() clears the child scene of the recorded parent, which cuts the previous
                // chain before it is relinked below.
                temp.detach();
            }
        }

        // sort
        {
            int n = sortedLayers.size() - 1;
            YoHud layer;
            for (int i = n; i > 0; i--) {
                for (int j = 0; j < i; j++)
                    if (sortedLayers.get(j + 1).getZIndex() < sortedLayers.get(j).getZIndex()) {
                        layer = sortedLayers.get(j);
                        sortedLayers.set(j, sortedLayers.get(j + 1));
                        sortedLayers.set(j + 1, layer);
                    }
            }
        }

        int lastModalIndex = -1;

        // find last modal layer
        for (int i = 0; i < sortedLayers.size(); i++) {
            if (sortedLayers.get(i).mModalTouch) {
                lastModalIndex = i;
            }
        }

        YoHud pLayer;
        YoHud lastBgLayer = null;
        for (int i = 0; i < sortedLayers.size(); i++) {
            pLayer = sortedLayers.get(i);
            final boolean opaqueBackground = false;
            // Every layer at or below the last modal one gets modal touch: with three layers and
            // mModalTouch set only on index 1, indices 0 and 1 are modal and index 2 is not.
            final boolean modalTouch = i <= lastModalIndex;
            // The lowest layer becomes the HUD's child scene and each later layer the child of the
            // previous layer's scene, so layers with a higher z-index sit deeper in the chain.
            if (lastBgLayer == null) {
                mHud.setChildScene(pLayer.getScene(), opaqueBackground, false, modalTouch);
                pLayer.mParentScene = mHud;
            } else {
                lastBgLayer.setChildScene(pLayer.getScene(), modalTouch);
                pLayer.getScene().setParent(lastBgLayer);
            }
            lastBgLayer = pLayer;
        }
    }

    /**
     * Returns false only when ads are enabled but the ad layer is absent or not yet loaded. In
     * every other case it returns true, including when ads are disabled.
     */
    public final boolean showYoAd() {
        if (mShouldShowYoAd) {
            if (mYoAdHud != null && mYoAdHud.isYoAdReady()) {
                mYoAdHud.show();
            } else {
                return false;
            }
        }
        return true;
    }
}
