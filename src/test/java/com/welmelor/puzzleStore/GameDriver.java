package com.welmelor.puzzleStore;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welmelor.lib.YoActivity;
import com.welmelor.lib.hud.YoHud;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/**
 * Plays the game as the device would: starts MainActivity, then taps, drags, presses Back and lets
 * time pass, in camera coordinates (800x480), and tells what is showing.
 */
public final class GameDriver {
	/** The game's singletons, which a new process starts without. */
	static final String[] SINGLETONS = { "com.welmelor.lib.hud.YoHudMgr", "com.welmelor.lib.hud.YoAdHud",
			"com.welmelor.lib.hud.YoSmallAdHud", "com.welmelor.lib.network.YoInfoGrabber",
			"com.welmelor.lib.util.tool.YoWebImgLoader", "com.welmelor.lib.util.save.YoSaveManager",
			"com.welmelor.puzzleStore.Player", "com.welmelor.puzzleStore.GuestCtrl",
			"com.welmelor.puzzleStore.scene.GameScene", "com.welmelor.puzzleStore.Hud.GameHud",
			"com.welmelor.puzzleStore.Hud.TutorialHud", "com.welmelor.puzzleStore.Hud.InputWindow",
			"com.welmelor.puzzleStore.Hud.OkWindow", "com.welmelor.puzzleStore.Hud.ResumeWindow",
			"com.welmelor.puzzleStore.Hud.YesNoWindow" };

	public final MainActivity activity;

	GameDriver(MainActivity pActivity) {
		activity = pActivity;
	}

	/** Starts the game as a new process would, with the device's external storage mounted. */
	public static GameDriver start() throws ReflectiveOperationException {
		for (String name : SINGLETONS) {
			Field field = Class.forName(name).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return new GameDriver(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	View gameView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/** The ad SDK's banner, over the game's view. */
	public View adView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		return ((ViewGroup) content.getChildAt(0)).getChildAt(1);
	}

	void touch(int pAction, float pX, float pY) {
		View view = gameView();
		float sx = view.getWidth() > 0 ? view.getWidth() / 800f : 1;
		float sy = view.getHeight() > 0 ? view.getHeight() / 480f : 1;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, pAction, pX * sx, pY * sy, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public void tap(float pX, float pY) {
		touch(MotionEvent.ACTION_DOWN, pX, pY);
		touch(MotionEvent.ACTION_UP, pX, pY);
		waitSeconds(0.05f);
	}

	public void drag(float pX1, float pY1, float pX2, float pY2) {
		touch(MotionEvent.ACTION_DOWN, pX1, pY1);
		for (int i = 1; i <= 5; i++) {
			waitSeconds(0.016f);
			touch(MotionEvent.ACTION_MOVE, pX1 + (pX2 - pX1) * i / 5, pY1 + (pY2 - pY1) * i / 5);
		}
		touch(MotionEvent.ACTION_UP, pX2, pY2);
		waitSeconds(0.05f);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitSeconds(0.05f);
	}

	/** Drags the food in slot pFood (0 to 4) of the HUD's row onto the guest in seat pSeat (0 to 4). */
	public void feed(int pSeat, int pFood) {
		drag(110 + 145 * pFood, 435, 100 + 150 * pSeat, 300);
	}

	public void networkDown() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	/** Starts a round past the tutorial and waits out the countdown. */
	public void startRound() {
		Player.getInstance().mIsFirstGame = false;
		tap(400, 340);
		waitSeconds(4.5f);
	}

	/** Lets guests come and go unserved until five misses end the round and the game-over sign has gone. */
	public void loseRound() {
		for (int i = 0; i < 200 && Player.getInstance().mMissTime < 5; i++)
			waitSeconds(0.5f);
		waitSeconds(3.5f);
	}

	/** Starts the stand-in server on a free port and points the app's HTTP at it. */
	public static StandInServer startServer() throws IOException {
		StandInServer server = new StandInServer(0, new File("stubs/standin/data"));
		sProxyPort = System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	public static void stopServer(StandInServer pServer) {
		pServer.stop();
		System.setProperty("http.proxyPort", sProxyPort);
	}

	static String sProxyPort;

	/** Adds a Google account to the device. */
	public static void addAccount(String pName) {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(pName, "com.google"));
	}

	/** Lets the game run, on the device's clock and the real one, until the condition holds. */
	public void waitUntil(String pWhat, BooleanSupplier pCondition) throws InterruptedException {
		for (int i = 0; i < 600 && !pCondition.getAsBoolean(); i++) {
			waitSeconds(0.016f);
			Thread.sleep(10);
		}
		if (!pCondition.getAsBoolean())
			throw new AssertionError("never: " + pWhat);
	}

	/** Lets the game run for this long on the device's clock. */
	public void waitSeconds(float pSeconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (pSeconds * 1000)));
	}

	/** The current scene, its menu, the HUD layers shown, and every visible sprite and text. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		Scene scene = YoActivity.ENGINE.getScene();
		out.append("scene ").append(activity.getCurrentScene().getClass().getSimpleName()).append('\n');
		describe(scene, out, "  ");
		if (scene.getChildScene() != null) {
			out.append("menu\n");
			describe(scene.getChildScene(), out, "  ");
		}
		Entity hud = YoActivity.CAMERA.getHUD();
		for (int i = 0; i < hud.getChildCount(); i++) {
			YoHud layer = (YoHud) hud.getChild(i);
			if (layer.isVisible()) {
				out.append("hud ").append(layer.getName()).append('\n');
				describe(layer, out, "  ");
			}
		}
		return out.toString();
	}

	static boolean onCamera(float[] pAt, RectangularShape pShape) {
		return pAt[0] < 800 && pAt[1] < 480 && pAt[0] + pShape.getWidth() > 0 && pAt[1] + pShape.getHeight() > 0;
	}

	static void describe(Entity pEntity, StringBuilder pOut, String pIndent) {
		for (int i = 0; i < pEntity.getChildCount(); i++) {
			IEntity child = pEntity.getChild(i);
			if (!child.isVisible() || !(child instanceof Entity) || ((Entity) child).getAlpha() == 0)
				continue;
			Entity e = (Entity) child;
			float[] at = e.getSceneCoordinates();
			String where = " at " + Math.round(at[0]) + "," + Math.round(at[1]);
			String inner = pIndent + "  ";
			if (e instanceof RectangularShape && !onCamera(at, (RectangularShape) e))
				inner = pIndent;
			else if (e instanceof Sprite) {
				Sprite s = (Sprite) e;
				pOut.append(pIndent).append("sprite ").append(s.getTextureRegion().getName()).append(where).append(' ')
						.append(Math.round(s.getWidth())).append('x').append(Math.round(s.getHeight()));
				if (s instanceof TiledSprite)
					pOut.append(" tile ").append(((TiledSprite) s).getCurrentTileIndex());
				pOut.append('\n');
			} else if (e instanceof Text)
				pOut.append(pIndent).append("text \"").append(((Text) e).getText().replace("\n", "/")).append('"')
						.append(where).append('\n');
			else
				inner = pIndent;
			describe(e, pOut, inner);
		}
	}
}
