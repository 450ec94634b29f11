package com.welmelor.lib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.valriria.ValririaADView;
import com.welmelor.lib.hud.YoHudMgr;
import com.welmelor.lib.util.save.YoSaveManager;
import com.welmelor.lib.util.tool.YoSound;

import java.io.InputStream;
import java.util.HashMap;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Base activity of a game: owns the engine, the 800x480 landscape camera, the game view, textures,
 * fonts, sounds and the scenes. A subclass names its project and loads its game in onLoadGame().
 */
public abstract class YoActivity extends Activity {
	public static YoActivity mBaseActivity;
	public static Engine ENGINE;
	public static Camera CAMERA;

	static final int CAMERA_WIDTH = 800, CAMERA_HEIGHT = 480;

	final HashMap<String, TextureRegion> mTextures = new HashMap<String, TextureRegion>();
	final HashMap<String, Font> mFonts = new HashMap<String, Font>();
	final HashMap<String, YoSound> mSounds = new HashMap<String, YoSound>();
	final HashMap<String, YoScene> mScenes = new HashMap<String, YoScene>();
	YoScene mCurrentScene;
	YoSound mMusic;
	boolean mIsAudioOn = true;
	FrameLayout mLayout;
	ValririaADView mAdView;

	public static YoActivity getBaseActivity() {
		return mBaseActivity;
	}

	public abstract String getProjectName();

	/** Creates the save files, fonts and scenes, then goes to the first scene. */
	protected abstract void onLoadGame();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseActivity = this;
		CAMERA = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		ENGINE = new Engine(CAMERA);

		final View gameView = new View(this) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				return ENGINE.onTouchEvent(event, getWidth(), getHeight());
			}
		};
		mLayout = new FrameLayout(this);
		mLayout.addView(gameView);
		mAdView = new ValririaADView(this);
		mLayout.addView(mAdView);
		setAdPosition();
		setContentView(mLayout);

		YoSaveManager.init(getProjectName());
		YoHudMgr.getInstance();
		onLoadGame();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ENGINE.start();
		if (mMusic != null && mIsAudioOn)
			mMusic.mSound.play();
	}

	@Override
	protected void onPause() {
		ENGINE.stop();
		if (mMusic != null)
			mMusic.mSound.stop();
		super.onPause();
	}

	/** Public, so that a button can end the game. */
	@Override
	public void onDestroy() {
		ENGINE.stop();
		stopMusic();
		finish();
		super.onDestroy();
	}

	// ===========================================================
	// Screen
	// ===========================================================
	public final EngineOptions.ScreenOrientation getOrientation() {
		return EngineOptions.ScreenOrientation.LANDSCAPE;
	}

	public final int getCameraWidth() {
		return CAMERA_WIDTH;
	}

	public final void runOnUpdateThread(Runnable pRunnable) {
		ENGINE.runOnUpdateThread(pRunnable);
	}

	// ===========================================================
	// Scenes and keys
	// ===========================================================
	public final void registerScene(String pName, YoScene pScene) {
		mScenes.put(pName, pScene);
	}

	public final YoScene getCurrentScene() {
		return mCurrentScene;
	}

	/** Exits the current scene, loads the next the first time, sets it on the engine and enters it. */
	public final void toScene(String pName) {
		final YoScene next = mScenes.get(pName);
		if (mCurrentScene != null)
			mCurrentScene.onExitScene();
		if (!next.mIsLoaded) {
			next.loadScene();
			next.mIsLoaded = true;
		}
		mCurrentScene = next;
		ENGINE.setScene(next.mScene);
		next.onEnterScene();
	}

	/**
	 * The scene has the key first. An unhandled Back hides the topmost auto-hide layer, else shows
	 * the YoAd, else ends the game.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mCurrentScene != null && mCurrentScene.onKeyDown(keyCode, event))
			return true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final YoHudMgr hudMgr = YoHudMgr.getInstance();
			if (!hudMgr.hideTopmostLayer() && !hudMgr.showYoAd())
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ===========================================================
	// Textures and fonts
	// ===========================================================
	/** The texture in assets gfx/NAME.png, loaded once. */
	public final TextureRegion getTexture(String pName) {
		TextureRegion region = mTextures.get(pName);
		if (region == null) {
			try {
				final InputStream in = getAssets().open("gfx/" + pName + ".png");
				region = TextureRegionFactory.createFromStream(pName, in);
				in.close();
			} catch (Exception e) {
				throw new IllegalArgumentException("no texture " + pName, e);
			}
			mTextures.put(pName, region);
		}
		return region;
	}

	/** The texture in assets gfx/NAME.png cut into square tiles side by side. */
	public final TiledTextureRegion getTiledTexture(String pName) {
		final TextureRegion region = getTexture(pName);
		if (region instanceof TiledTextureRegion)
			return (TiledTextureRegion) region;
		final TiledTextureRegion tiled = new TiledTextureRegion(pName, region.getWidth(), region.getHeight(),
				region.getWidth() / region.getHeight(), 1);
		mTextures.put(pName, tiled);
		return tiled;
	}

	/** A font of the system typeface; the texture size is the renderer's and unused here. */
	public final void createFont(String pName, int pSize, int pTextureSize) {
		mFonts.put(pName, new Font(Typeface.DEFAULT, pSize));
	}

	public final void createStrokeFont(String pName) {
		createStrokeFont(pName, 20);
	}

	public final void createStrokeFont(String pName, int pSize) {
		mFonts.put(pName, new Font(Typeface.DEFAULT_BOLD, pSize));
	}

	public final Font getFont(String pName) {
		return mFonts.get(pName);
	}

	public final String getRString(int pId) {
		return getString(pId);
	}

	// ===========================================================
	// Sound
	// ===========================================================
	public final YoSound getSound(String pName) {
		YoSound sound = mSounds.get(pName);
		if (sound == null) {
			sound = new YoSound(new Sound());
			mSounds.put(pName, sound);
		}
		return sound;
	}

	public final void playSound(String pName) {
		if (mIsAudioOn)
			getSound(pName).mSound.play();
	}

	public final void playMusic(String pName) {
		stopMusic();
		mMusic = getSound(pName);
		if (mIsAudioOn)
			mMusic.mSound.play();
	}

	public final void stopMusic() {
		if (mMusic != null) {
			mMusic.mSound.stop();
			mMusic = null;
		}
	}

	public final boolean isAudioOn() {
		return mIsAudioOn;
	}

	/** Turns sound and music off or on; the current music stops or plays again. */
	public final void setAudioOn(boolean pOn) {
		mIsAudioOn = pOn;
		if (mMusic != null) {
			if (pOn)
				mMusic.mSound.play();
			else
				mMusic.mSound.stop();
		}
	}

	// ===========================================================
	// Device
	// ===========================================================
	public final boolean isNetworkAvailable() {
		final ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		final NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The first Google account's name, or "null" when there is none. */
	public final String getFullAccount() {
		final Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : "null";
	}

	/** The account name before '@', or "" when there is no account. */
	public final String getAccount() {
		final String account = getFullAccount();
		return account.equals("null") ? "" : account.split("@")[0];
	}

	public final void showMarketLink(String pPackageName) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pPackageName)));
	}

	public final boolean isGameExist(String pPackageName) {
		try {
			getPackageManager().getPackageInfo(pPackageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** A release build is one that is not debuggable. */
	public final boolean isReleaseMode() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
	}

	// ===========================================================
	// Banner ad
	// ===========================================================
	public final void setAdVisible(boolean pVisible) {
		mAdView.setVisibility(pVisible ? View.VISIBLE : View.GONE);
	}

	/** Places the banner, 320x50 dp, at the bottom centre. */
	public final void setAdPosition() {
		final float density = getResources().getDisplayMetrics().density;
		mAdView.setLayoutParams(new FrameLayout.LayoutParams((int) (320 * density), (int) (50 * density),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}
}
