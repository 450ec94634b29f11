package com.welmelor.puzzleStore;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game and plays the script named by the property "script", a command a line in camera
 * coordinates: tap X Y, drag X1 Y1 X2 Y2, back, wait SECONDS, screen. The property "account", when
 * set, is the device's Google account. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public final class Launcher {
	@Test
	public void play() throws Exception {
		if (System.getProperty("account") != null)
			GameDriver.addAccount(System.getProperty("account"));
		GameDriver game = GameDriver.start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			String[] w = line.trim().split("\\s+");
			float[] n = new float[w.length];
			for (int i = 1; i < w.length; i++)
				n[i] = Float.parseFloat(w[i]);
			switch (w[0]) {
			case "tap":
				game.tap(n[1], n[2]);
				break;
			case "drag":
				game.drag(n[1], n[2], n[3], n[4]);
				break;
			case "back":
				game.back();
				break;
			case "wait":
				// real time passes too, for the replies of servers
				for (float t = 0; t < n[1]; t += 0.1f) {
					game.waitSeconds(Math.min(0.1f, n[1] - t));
					Thread.sleep(2);
				}
				break;
			case "screen":
				System.out.println(game.screen());
				break;
			default:
				if (!w[0].isEmpty())
					throw new IllegalArgumentException("unknown command: " + line);
			}
		}
	}
}
