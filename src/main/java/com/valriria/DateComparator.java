package com.valriria;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders date strings ascending through getDate. Elements must be Strings, or the cast throws
 * ClassCastException.
 */
final class DateComparator implements Comparator {
	final ValririaADView adView;

	DateComparator(ValririaADView view) {
		adView = view;
	}

	/**
	 * 用時間來進行比較
	 *
	 */
	public final int compare(Object lhs, Object rhs) {
		int result = 0;
		String lhsStr = (String) lhs;
		String rhsStr = (String) rhs;
		Date date1 = adView.getDate(lhsStr);
		Date date2 = adView.getDate(rhsStr);
		// Equal times give zero.
		if (date1.getTime() >= date2.getTime()) {
			if (date1.getTime() != date2.getTime()) {
				result = 1;
			}
		} else {
			result = -1;
		}
		return result;
	}
}
