package com.welmelor.lib.util;

import org.apache.commons.codec.binary.Base32;

/** Base32 text for bytes, handed on to commons-codec. */
public final class YoBase32 {
	public static String encode(byte[] pData) {
		return new Base32().encodeToString(pData);
	}

	public static byte[] decode(String pText) {
		return new Base32().decode(pText);
	}
}
