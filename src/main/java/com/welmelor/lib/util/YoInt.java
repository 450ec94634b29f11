package com.welmelor.lib.util;

/**
 * <p>an int kept only as its check value, so the plain number is not found in memory
 */
public final class YoInt {
	static final int KEY = 0x5A3C96E1;

	int mCheckValue;

	public YoInt() {
		this(0);
	}

	public YoInt(int pValue) {
		_generateCheckValue(pValue);
	}

	public final void _generateCheckValue(int pValue) {
		mCheckValue = pValue ^ KEY;
	}

	public final Integer _getOriginalValue() {
		return mCheckValue ^ KEY;
	}

	/** the plain number, as the save files write it */
	@Override
	public final String toString() {
		return String.valueOf(_getOriginalValue());
	}
}
