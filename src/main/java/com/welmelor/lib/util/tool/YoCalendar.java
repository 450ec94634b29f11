/*
 * Holds only a public static instance field, with no other state or behavior.
 */
package com.welmelor.lib.util.tool;

public final class YoCalendar {
	public static YoCalendar instance;
}
