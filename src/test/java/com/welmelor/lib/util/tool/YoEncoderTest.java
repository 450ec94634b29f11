package com.welmelor.lib.util.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoEncoderTest {
	static final String TEXT = "gold:50:i~init:true:b~";

	interface Pair {
		String encode(String text, String key);

		String decode(String text, String key);
	}

	static void assertPair(Pair pair) {
		String encoded = pair.encode(TEXT, "secret");
		assertNotEquals(TEXT, encoded);
		assertEquals(TEXT, pair.decode(encoded, "secret"));
		assertNotEquals(TEXT, pair.decode(encoded, "other"));
	}

	@Test
	public void eachPairTurnsTextBackOnlyWithItsKey() {
		assertPair(new Pair() {
			public String encode(String t, String k) { return YoEncoder.encodeXOR(t, k); }
			public String decode(String t, String k) { return YoEncoder.decodeXOR(t, k); }
		});
		assertPair(new Pair() {
			public String encode(String t, String k) { return YoEncoder.encodeXOR64(t, k); }
			public String decode(String t, String k) { return YoEncoder.decodeXOR64(t, k); }
		});
		assertPair(new Pair() {
			public String encode(String t, String k) { return YoEncoder.encodeXOR32(t, k); }
			public String decode(String t, String k) { return YoEncoder.decodeXOR32(t, k); }
		});
		assertPair(new Pair() {
			public String encode(String t, String k) { return YoEncoder.encodeAES64(t, k); }
			public String decode(String t, String k) { return YoEncoder.decodeAES64(t, k); }
		});
		assertPair(new Pair() {
			public String encode(String t, String k) { return YoEncoder.encodeAES32(t, k); }
			public String decode(String t, String k) { return YoEncoder.decodeAES32(t, k); }
		});
	}
}
