package com.valriria;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders cached file paths by their use time through getDate, least recently used first.
 */
final class DateComparator implements Comparator<String> {
	final ValririaADView adView;

	DateComparator(ValririaADView view) {
		adView = view;
	}

	/**
	 * 用時間來進行比較
	 *
	 */
	public final int compare(String lhs, String rhs) {
		int result = 0;
		Date date1 = adView.getDate(lhs);
		Date date2 = adView.getDate(rhs);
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
