/*
 * Checks that each YoEncoder encode/decode pair changes a sample save-style text, restores it with
 * the same key and fails to restore it with another key. XOR is also round-tripped over characters
 * outside ASCII.
 */
package com.welmelor.lib.util.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.function.BinaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YoEncoderTest {
	static final String TEXT = "gold:50:i~init:true:b~";

	/**
	 * Method references let one check serve all five pairs; for the wrong key only inequality is
	 * asserted, not any particular output.
	 */
	static void assertPair(BinaryOperator<String> pEncode, BinaryOperator<String> pDecode) {
		String encoded = pEncode.apply(TEXT, "secret");
		assertNotEquals(TEXT, encoded);
		assertEquals(TEXT, pDecode.apply(encoded, "secret"));
		assertNotEquals(TEXT, pDecode.apply(encoded, "other"));
	}

	@Test
	public void eachPairTurnsTextBackOnlyWithItsKey() {
		assertPair(YoEncoder::encodeXOR, YoEncoder::decodeXOR);
		assertPair(YoEncoder::encodeXOR64, YoEncoder::decodeXOR64);
		assertPair(YoEncoder::encodeXOR32, YoEncoder::decodeXOR32);
		assertPair(YoEncoder::encodeAES64, YoEncoder::decodeAES64);
		assertPair(YoEncoder::encodeAES32, YoEncoder::decodeAES32);
	}

	@Test
	public void xorTurnsBackTextOutsideAscii() {
		String text = "name:小明:s~";
		assertEquals(text, YoEncoder.decodeXOR(YoEncoder.encodeXOR(text, "secret"), "secret"));
	}
}
