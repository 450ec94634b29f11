/*
 * Turns a text and a key into an encoded string and back, in three XOR forms and two AES forms.
 * Each XOR pair XORs the text's bytes with the key's bytes, repeating the key, and writes the
 * result as dash-separated decimal codes, Base64 or Base32. The matching decode method undoes that
 * format and XORs again, since XOR with the same key restores the bytes. The AES pairs fit the key
 * through selfKey and wrap the cipher output in Base64 or Base32.
 */
package com.welmelor.lib.util.tool;

import android.util.Base64;

import com.welmelor.lib.util.YoBase32;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>some encode algorithm<br>
 * it is a tool for data security use
 */
public final class YoEncoder {

	/** <b>XOR</b> encrypt algorithm */
	public static String encodeXOR(String pText, String pKey) {
		String textBack = "";

		// Bytes come from the platform default charset, the same one decodeXOR uses to rebuild the
		// text.
		byte[] strBuf = pText.getBytes();
		byte[] keyBuf = pKey.getBytes();

		int k = 0;
		int KSLen = keyBuf.length;

		byte bS;
		byte bK;
		byte bO;

		ByteArrayOutputStream os = new ByteArrayOutputStream(strBuf.length);

		for (int i = 0; i < strBuf.length; i++) {
			bS = strBuf[i];
			// The key needs at least one byte whenever the text is not empty, or this index is out
			// of range.
			bK = keyBuf[k];

			bO = (byte) (bS ^ bK);

			// Cycles through the key: a two-byte key is used at indices 0, 1, 0, 1 and so on.
			if (k < KSLen - 1)
				k++;
			else
				k = 0;

			os.write(bO);
		}
		try {
			os.flush();

			// One char a byte, so XORed bytes that form no valid text still come back whole.
			String temp = new String(os.toByteArray(), StandardCharsets.ISO_8859_1);
			for (int i = 0; i < temp.length(); i++) {
				int codePure = temp.charAt(i);
				// Each byte becomes its unsigned code and a dash, e.g. text "A" (65) with key "C"
				// (67) gives 65 ^ 67 = 2, so "2-".
				textBack += Integer.toString(codePure) + "-";
			}

			os.close();
		} catch (IOException e) {
			e.getStackTrace();
		}

		return textBack;
	}
	public static String decodeXOR(String pText, String pKey) {
		String text = "";
		// The trailing dash leaves no extra part, and empty parts from doubled dashes are skipped
		// below.
		String[] strBuf0 = pText.split("-");
		for (String temp : strBuf0) {
			if (temp.isEmpty())
				continue;
			// Each part must be a decimal number, or this throws NumberFormatException.
			int code = Integer.valueOf(temp);
			text += (char) code;
		}

		String textBack = null;
		// ISO-8859-1 maps chars 0 to 255 back to the exact byte values written by encodeXOR.
		byte[] strBuf = text.getBytes(StandardCharsets.ISO_8859_1);
		byte[] keyBuf = pKey.getBytes();

		int k = 0;
		int KSLen = keyBuf.length;

		byte bS;
		byte bK;
		byte bO;

		ByteArrayOutputStream os = new ByteArrayOutputStream(strBuf.length);

		for (int i = 0; i < strBuf.length; i++) {
			bS = strBuf[i];
			bK = keyBuf[k];

			bO = (byte) (bS ^ bK);

			if (k < KSLen - 1)
				k++;
			else
				k = 0;

			os.write(bO);
		}
		try {
			os.flush();

			// The XOR here restores the original bytes, which are read back with the default
			// charset.
			textBack = os.toString();
			os.close();
		} catch (IOException e) {
			e.getStackTrace();
		}

		return textBack;
	}
	
	/** XOR with Base64 */
	public static String encodeXOR64(String pText, String pKey) {
		String textBack = "";
		
		byte[] strBuf = pText.getBytes();
		byte[] keyBuf = pKey.getBytes();
		
		int k = 0;
		int KSLen = keyBuf.length;
		
		byte bS;
		byte bK;
		byte bO;
		
		ByteArrayOutputStream os = new ByteArrayOutputStream(strBuf.length);
		
		for (int i = 0; i < strBuf.length; i++) {
			bS = strBuf[i];
			bK = keyBuf[k];
			
			bO = (byte) (bS ^ bK);
			
			if (k < KSLen - 1)
				k++;
			else
				k = 0;
			
			os.write(bO);
		}
		try {
			os.flush();
			
			// NO_WRAP keeps the output on one line; decodeXOR64 decodes with the same flag.
			textBack = Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
			
			os.close();
		} catch (IOException e) {
			e.getStackTrace();
		}
		
		return textBack;
	}
	public static String decodeXOR64(String pText, String pKey) {
		String textBack = null;
		byte[] strBuf = Base64.decode(pText, Base64.NO_WRAP);
		byte[] keyBuf = pKey.getBytes();

		int k = 0;
		int KSLen = keyBuf.length;

		byte bS;
		byte bK;
		byte bO;

		ByteArrayOutputStream os = new ByteArrayOutputStream(strBuf.length);

		for (int i = 0; i < strBuf.length; i++) {
			bS = strBuf[i];
			bK = keyBuf[k];

			bO = (byte) (bS ^ bK);

			if (k < KSLen - 1)
				k++;
			else
				k = 0;

			os.write(bO);
		}
		try {
			os.flush();
			
			textBack = os.toString();
			os.close();
		} catch (IOException e) {
			e.getStackTrace();
		}

		return textBack;
	}
	
	/** XOR with Base32 */
	public static String encodeXOR32(String pText, String pKey) {
		String textBack = "";

		byte[] strBuf = pText.getBytes();
		byte[] keyBuf = pKey.getBytes();

		int k = 0;
		int KSLen = keyBuf.length;

		byte bS;
		byte bK;
		byte bO;

		ByteArrayOutputStream os = new ByteArrayOutputStream(strBuf.length);

		for (int i = 0; i < strBuf.length; i++) {
			bS = strBuf[i];
			bK = keyBuf[k];

			bO = (byte) (bS ^ bK);

			if (k < KSLen - 1)
				k++;
			else
				k = 0;

			os.write(bO);
		}
		try {
			os.flush();
			// Base32 output here is read back by decodeXOR32 through YoBase32.decode.
			textBack = YoBase32.encode(os.toByteArray());
			os.close();
		} catch (IOException e) {
			e.getStackTrace();
		}

		return textBack;
	}
	public static String decodeXOR32(String pText, String pKey) {
		String textBack = null;
		byte[] strBuf = YoBase32.decode(pText);
		byte[] keyBuf = pKey.getBytes();

		int k = 0;
		int KSLen = keyBuf.length;

		byte bS;
		byte bK;
		byte bO;

		ByteArrayOutputStream os = new ByteArrayOutputStream(strBuf.length);

		for (int i = 0; i < strBuf.length; i++) {
			bS = strBuf[i];
			bK = keyBuf[k];

			bO = (byte) (bS ^ bK);

			if (k < KSLen - 1)
				k++;
			else
				k = 0;

			os.write(bO);
		}
		try {
			os.flush();
			textBack = os.toString();
			os.close();
		} catch (IOException e) {
			e.getStackTrace();
		}

		return textBack;
	}

	
	public static String encodeAES64(String pText, String pKey) {
		String result = "";
		try {
			// selfKey makes the key 16, 24 or 32 characters, which gives a valid AES key length
			// only when each character encodes to one byte.
			SecretKeySpec key = new SecretKeySpec(selfKey(pKey).getBytes(),
					"AES");
			// Only the algorithm is named, so mode and padding are the provider's defaults, and
			// both directions must run with the same ones.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			result = Base64.encodeToString(cipher.doFinal(pText.getBytes()), Base64.NO_WRAP);
		} catch (Exception e) {
		}

		// Any failure is caught, leaving the empty string as the result.
		return result;
	}
	public static String decodeAES64(String pText, String pKey) {
		String text = "";
		try {
			SecretKeySpec key = new SecretKeySpec(selfKey(pKey).getBytes(),
					"AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			// A wrong key or damaged input lands in the catch, and the empty string is returned.
			text = new String(cipher.doFinal(Base64.decode(pText, Base64.NO_WRAP)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return text;
	}
	
	
	public static String encodeAES32(String pText, String pKey) {
		String result = "";
		try {
			SecretKeySpec key = new SecretKeySpec(selfKey(pKey).getBytes(),
					"AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			result = YoBase32.encode(cipher.doFinal(pText.getBytes()));
		} catch (Exception e) {
		}

		return result;
	}
	public static String decodeAES32(String pText, String pKey) {
		String text = "";
		try {
			SecretKeySpec key = new SecretKeySpec(selfKey(pKey).getBytes(),
					"AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			text = new String(cipher.doFinal(YoBase32.decode(pText)));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return text;
	}
	
	
	/** pads the key with digits to 16, 24 or 32 characters, or cuts it to 32 */
	private static String selfKey(String strKey) {
		// Padding uses digits taken from each added position, i % 10.
		int len = strKey.length();
		if (len < 16) {
			for (int i = len; i < 16; i++) {
				// Example: "abc" (length 3) gets 3456789012345, giving 16 characters.
				strKey += (i % 10);
			}
			
		} else if (len < 24) {
			for (int i = len; i < 24; i++) {
				strKey += (i % 10);
			}
		} else if (len < 32) {
			for (int i = len; i < 32; i++) {
				strKey += (i % 10);
			}
		} else {
			// Only keys of 32 or more characters reach this branch; at exactly 32 the cut leaves
			// the key unchanged.
			strKey = strKey.substring(0, 32);
		}
		
		return strKey;
	}
	
}
