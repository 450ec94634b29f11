/*
 * Wraps one engine Scene for a game screen, keeps named menus shown over it as child scenes, and
 * forwards textures, strings, sound, scene changes and ad placement to the base activity it found
 * when built. YoActivity.toScene calls loadScene once, then onEnterScene on every entry and
 * onExitScene when another scene takes over.
 */
package com.welmelor.lib;

import android.view.KeyEvent;

import com.welmelor.lib.util.widget.YoMenuScene;

import java.util.HashMap;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A game scene: its engine Scene, its menus, and helpers handed on to the YoActivity. YoActivity
 * calls loadScene() once, the first time the scene is entered.
 */
public abstract class YoScene {
	public final Scene mScene = new Scene();
	/**
	 * Read when the scene is constructed, so a scene must be built after YoActivity.onCreate has
	 * set the base activity, as onLoadGame does; built earlier, this is null and every helper
	 * below throws.
	 */
	protected final YoActivity mBase = YoActivity.getBaseActivity();
	final HashMap<String, YoMenuScene> mMenus = new HashMap<String, YoMenuScene>();
	/**
	 * Set by YoActivity.toScene once loadScene returns, so a later visit does not load again.
	 */
	boolean mIsLoaded = false;

	public abstract void loadScene();

	public void onEnterScene() {
	}

	public void onExitScene() {
	}

	/** Returns whether the key was handled. */
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Returning true ends YoActivity.onKeyDown early, so Back then neither hides a layer nor
		// ends the game.
		return false;
	}

	public final void attachChild(IEntity pEntity) {
		mScene.attachChild(pEntity);
	}

	// ===========================================================
	// Menus
	// ===========================================================
	public final YoMenuScene createMenu(String pName, YoMenuScene.Param pParam) {
		final YoMenuScene menu = new YoMenuScene(pParam);
		// A second menu under the same name replaces the first in the map.
		mMenus.put(pName, menu);
		return menu;
	}

	/** Shows the menu as the modal child scene. */
	public final void showMenu(String pName) {
		final YoMenuScene menu = mMenus.get(pName);
		// The name must have gone through createMenu, else menu is null and this throws; with
		// modal draw false this scene stays drawn beneath, while touch goes only to the menu.
		mScene.setChildScene(menu, false, menu.isModalUpdate(), true);
	}

	public final void hideMenu() {
		mScene.clearChildScene();
	}

	// ===========================================================
	// Helpers
	// ===========================================================
	public final TextureRegion getTexture(String pName) {
		return mBase.getTexture(pName);
	}

	public final TiledTextureRegion getTiledTexture(String pName) {
		return mBase.getTiledTexture(pName);
	}

	public final String getRString(int pId) {
		return mBase.getRString(pId);
	}

	public final void playSound(String pName) {
		mBase.playSound(pName);
	}

	public final void playMusic(String pName) {
		mBase.playMusic(pName);
	}

	public final void stopMusic() {
		mBase.stopMusic();
	}

	public final void toScene(String pName) {
		mBase.toScene(pName);
	}

	public final boolean isNetworkAvailable() {
		return mBase.isNetworkAvailable();
	}

	public final void setAdVisible() {
		// This only shows the banner; hiding it goes through YoActivity.setAdVisible(false).
		mBase.setAdVisible(true);
	}

	public final void setAdPosition() {
		mBase.setAdPosition();
	}
}
