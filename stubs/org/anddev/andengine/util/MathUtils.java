// Stand-in for AndEngine GLES1 (not served by any registry): random numbers with both ends included.
package org.anddev.andengine.util;

import java.util.Random;

public final class MathUtils {
	public static final Random RANDOM = new Random();

	public static int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	public static float random(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}
}
