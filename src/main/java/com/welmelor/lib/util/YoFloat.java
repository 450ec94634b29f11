package com.welmelor.lib.util;

/**
 * <p>a float kept only as its check value, see {@link YoInt}
 */
public final class YoFloat {
	int mCheckValue;

	public YoFloat(float pValue) {
		_generateCheckValue(pValue);
	}

	public final void _generateCheckValue(float pValue) {
		mCheckValue = Float.floatToIntBits(pValue) ^ YoInt.KEY;
	}

	public final Float _getOriginalValue() {
		return Float.intBitsToFloat(mCheckValue ^ YoInt.KEY);
	}

	@Override
	public final String toString() {
		return String.valueOf(_getOriginalValue());
	}
}
