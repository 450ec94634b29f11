package com.welmelor.lib;

import com.welmelor.lib.util.YoInt;

/** Shared constants. */
public final class YoValues {
	public static final class Wallet {
		/** how an order changes the Y-coin balance */
		public static final class CashOption {
			public static final YoInt MODIFY = new YoInt(0);
			public static final YoInt REDUCE = new YoInt(1);
		}
	}
}
