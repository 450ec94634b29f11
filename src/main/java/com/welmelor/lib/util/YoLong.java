package com.welmelor.lib.util;

/**
 * <p>a long kept only as its check value, see {@link YoInt}
 */
public final class YoLong {
	long mCheckValue;

	public YoLong(long pValue) {
		_generateCheckValue(pValue);
	}

	public final void _generateCheckValue(long pValue) {
		mCheckValue = pValue ^ YoInt.KEY;
	}

	public final Long _getOriginalValue() {
		return mCheckValue ^ YoInt.KEY;
	}

	@Override
	public final String toString() {
		return String.valueOf(_getOriginalValue());
	}
}
